/*
 * Drives the step ranking screen against the test backend under Robolectric. walk signs a user in
 * and uploads that user's steps for today, so the user signed in last is the one whose own rank
 * the header shows: Al in the first test, Di in the second. Each test builds RankActivity and
 * polls with TestBackend.waitFor until the ranking, which loads asynchronously, reaches the views.
 * rows forces a layout pass on the ranking list so its child rows exist before a test reads them,
 * and it is called again after each change.
 */
package co;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvara.common.network.RetrofitManager;
import com.evvara.common.network.entity.BasicRequest;
import com.evvara.common.network.entity.RankingModel;
import com.evvara.common.storage.UserDao;
import com.evvara.common.storage.model.UserModel;
import com.evvara.common.utils.SerializableUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hh.hre.ehr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import a.TopBar;
import testutil.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class RankTest {
    /**
     * BASIC_ISO_DATE formats as yyyyMMdd without separators, so parseInt gives an eight-digit int.
     * It is computed once when the class loads, so a run that crosses midnight still uploads to
     * the earlier day.
     */
    private static final int TODAY = Integer.parseInt(LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE));

    /** Signs a user in and uploads their steps for today as the home screen does; returns the uid. */
    private static int walk(String name, int steps) throws IOException {
        JsonObject user = new JsonObject();
        user.addProperty("nickname", name);
        // The sign-in becomes the current session, which is why the own-rank header later belongs
        // to the last user walked.
        int uid = TestBackend.signIn(user).getUid();
        // execute runs the upload synchronously; if it fails, this user is missing from the
        // ranking and the test stops here.
        assertTrue(RetrofitManager.getInstance().apiWakeBase().saveStep(new BasicRequest.SaveStep(uid, steps, TODAY)).execute().isSuccessful());
        return uid;
    }

    /**
     * The cast is unchecked, so id must name a TextView under v; if the id is absent, findViewById
     * returns null and getText throws.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static RecyclerView rows(RankActivity rank) {
        // Robolectric performs no real layout on its own, so without the measure and layout below
        // the RecyclerView has no child rows to read.
        RecyclerView list = rank.findViewById(R.id.recyclerview);
        // A spec of 0 is UNSPECIFIED mode, so the list measures to its content; layout then fixes
        // 1000 by 3000 px, tall enough for the few rows used here.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    /** Uploaded steps rank users by today's count; a like on a row counts and can be withdrawn. */
    @Test
    public void rankingOrdersStepsAndTakesLikes() throws IOException {
        walk("Bo", 5000);
        int cy = walk("Cy", 12000);
        walk("Al", 8000);
        // This is Cy's second upload for the same day. The row asserts below still read 12000, not
        // 3000 and not 15000, so a lower later count neither replaces nor adds to the stored one:
        // the order is Cy 12000, Al 8000, Bo 5000.
        assertTrue(RetrofitManager.getInstance().apiWakeBase().saveStep(new BasicRequest.SaveStep(cy, 3000, TODAY)).execute().isSuccessful());
        RankActivity rank = Robolectric.buildActivity(RankActivity.class).setup().get();
        // Polls until the own-rank header is visible and its name is filled.
        TestBackend.waitFor(() -> rank.findViewById(R.id.tv_rank).getVisibility() == View.VISIBLE && !text(rank.getWindow().getDecorView(), R.id.tv_name).isEmpty());
        // Al was signed in last, so the header is Al's: second place behind Cy, who as first is
        // shown on the cover.
        assertEquals("Al", text(rank.getWindow().getDecorView(), R.id.tv_name));
        assertEquals("2", text(rank.getWindow().getDecorView(), R.id.tv_rank));
        assertEquals("Cy", text(rank.getWindow().getDecorView(), R.id.tv_cover_name));
        RecyclerView list = rows(rank);
        // Child 0 is rank 1 (Cy, 12000) and child 2 is rank 3 (Bo).
        View top = list.getChildAt(0);
        assertEquals("12000", text(top, R.id.tv_stepCount));
        assertEquals("Bo", text(list.getChildAt(2), R.id.tvName));

        top.findViewById(R.id.ll_like).performClick();
        TestBackend.waitFor(() -> text(rows(rank).getChildAt(0), R.id.tv_like).equals("1"));
        // Advances the main looper clock by 600 ms so delayed work posted after the first like
        // runs before the second tap. The rows are fetched again through rows because the adapter
        // rebinds them after each change.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        rows(rank).getChildAt(0).findViewById(R.id.ll_like).performClick();
        TestBackend.waitFor(() -> text(rows(rank).getChildAt(0), R.id.tv_like).equals("0"));

        // A second screen reloads the ranking from the server, so the 0 shows the withdrawal was
        // stored and not only displayed.
        RankActivity again = Robolectric.buildActivity(RankActivity.class).setup().get();
        TestBackend.waitFor(() -> rows(again).getAdapter().getItemCount() >= 3);
        assertEquals("0", text(rows(again).getChildAt(0), R.id.tv_like));
    }

    /** Share captures the ranking and opens the poster with my rank (last, with one step) and the download QR; its menu shares and closes. */
    @Test
    public void rankingIsSharedAsPoster() throws IOException {
        // Di is the only user walked here and has a single step, so Di should rank last.
        walk("Di", 1);
        RankActivity rank = Robolectric.buildActivity(RankActivity.class).setup().get();
        TestBackend.waitFor(() -> rank.findViewById(R.id.tv_rank).getVisibility() == View.VISIBLE);
        rank.findViewById(R.id.btn_share).performClick();
        // Share starts the poster only after the capture, hence the poll before the intent is
        // read.
        TestBackend.waitFor(() -> shadowOf(rank).peekNextStartedActivity() != null);
        Intent intent = shadowOf(rank).getNextStartedActivity();
        int last = rank.<RecyclerView>findViewById(R.id.recyclerview).getAdapter().getItemCount();
        // The ranking extra must equal the list's item count, which is the last place.
        assertEquals(last, intent.getIntExtra("ranking", 0));
        // Robolectric does not launch the started screen, so the poster is built from the captured
        // intent.
        RankingShareActivity poster = Robolectric.buildActivity(RankingShareActivity.class, intent).setup().get();
        assertEquals("NO." + last, text(poster.getWindow().getDecorView(), R.id.tv_no));
        assertEquals("Di", text(poster.getWindow().getDecorView(), R.id.tv_name));
        // The QR image arrives asynchronously; it counts as loaded once it is a BitmapDrawable.
        TestBackend.waitFor(() -> ((ImageView) poster.findViewById(R.id.iv_qr)).getDrawable() instanceof BitmapDrawable);
        ((TopBar) poster.findViewById(R.id.top_bar)).getIvMenu().performClick();
        // The top bar's menu icon opens a share chooser and finishes the poster.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(poster).getNextStartedActivity().getAction());
        assertTrue(poster.isFinishing());
    }

    /** When the ranking cannot be fetched the saved page (with no own entry) shows; a like on my own empty row does nothing. */
    @Test
    public void ownLikeWithoutOwnRanking() {
        UserModel me = TestBackend.signIn(new JsonObject());
        me.setToken("ended"); // the server no longer knows the session, so the saved page is shown
        // Saved so the screen reads the changed token from storage when it starts.
        UserDao.saveUser(me);
        // Seeds the saved page under key rank_1, which the screen shows when the fetch fails; its
        // myRanking is empty, so there is no own entry.
        SerializableUtil.saveSerializable(RuntimeEnvironment.getApplication(), new Gson().fromJson(
                "{\"globalRanking\":[{\"userId\":99,\"nickName\":\"Al\",\"rankingNumber\":1,\"stepCount\":8000}],\"myRanking\":[]}", RankingModel.class), "rank_1");
        RankActivity rank = Robolectric.buildActivity(RankActivity.class).setup().get();
        View screen = rank.getWindow().getDecorView();
        TestBackend.waitFor(() -> text(screen, R.id.tv_cover_name).equals("Al"));
        View like = rank.findViewById(R.id.ll_like);
        assertTrue(like.isShown());
        like.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        // After the click and 600 ms of looper time, the like text is still empty and the screen
        // stays open: a like on a row with no entry is neither counted nor fatal.
        assertEquals("", text(screen, R.id.tv_like));
        assertFalse(rank.isFinishing());
    }
}
