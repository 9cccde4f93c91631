/*
 * Robolectric tests of the relax hub fragment and the soothing-music and white-noise screens.
 * Content is seeded by RelaxTest.seed, and the signed-in user has favourite 2. Each tap is checked
 * through opened, which reads the next started activity's class, its id extra and its param_1
 * flag. After each test, playback is finished and RelaxTest.runService is called.
 */
package bk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.evvara.feature.health.fatigue.fragment.BreathTrainEntranceFragment;
import com.hh.hre.thh.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import bv.BreathTrainDetailActivity;
import bv.MemberMusicActivity;
import bv.MusicPlayActivity;
import bv.RelaxTest;
import com.evvara.module.play.MusicPlayManager;
import testutil.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class SoothingMusicTest {
    @Before
    public void setUp() {
        RelaxTest.seed();
        // favorites [2] is expected to put item 2 in the hub's favourites list, whose play button
        // then opens item 2.
        TestBackend.signIn(RelaxTest.json("{nickname:'Ann',favorites:[2]}"));
    }

    @After
    public void tearDown() {
        MusicPlayManager.INSTANCE.finishPlay();
        RelaxTest.runService();
    }

    /**
     * Asserts the screen class and the id extra, which is 0 when absent. param_1 is returned as
     * "true" or "false" so callers can check it or ignore it.
     */
    private static String opened(android.app.Activity from, Class<?> screen, long id) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getLongExtra("id", 0));
        return String.valueOf(next.getBooleanExtra("param_1", false));
    }

    /** The hub lists favourites, courses and soothing music; a members-only tile opens the preview, others the player or set-up. */
    @Test
    public void relaxHub() {
        // A bare AppCompatActivity hosts the fragment. The AppCompat theme is set because
        // AppCompat widgets need it, and commitNow adds the fragment at once, so requireView works
        // on the next line.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        BreathTrainEntranceFragment hub = new BreathTrainEntranceFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, hub).commitNow();
        View v = hub.requireView();
        // The music list is awaited a second time if the first wait times out. The first requests
        // of a run can be slower than a single wait.
        try {
            TestBackend.waitFor(() -> RelaxTest.count(v, R.id.recyclerView03) == 2);
        } catch (AssertionError firstRequestsOfTheRunAreSlow) {
            TestBackend.waitFor(() -> RelaxTest.count(v, R.id.recyclerView03) == 2);
        }
        // Favourites must hold 1 item, courses 2 and music 2.
        TestBackend.waitFor(() -> RelaxTest.count(v, R.id.recyclerView01) == 1 && RelaxTest.count(v, R.id.recyclerView02) == 2
                && RelaxTest.count(v, R.id.recyclerView03) == 2);
        assertEquals(View.VISIBLE, v.findViewById(R.id.tvCollectMore).getVisibility());
        // Music item 1 (id 2) must open the members-only preview and item 0 (id 1) the player.
        // Course 0 opens the detail page for id 10, and the favourite's play button opens the
        // preview with param_1 true.
        RelaxTest.tap(RelaxTest.list(v, R.id.recyclerView03), 1, 0);
        opened(host, MemberMusicActivity.class, 2);
        RelaxTest.tap(RelaxTest.list(v, R.id.recyclerView03), 0, 0);
        opened(host, MusicPlayActivity.class, 1);
        RelaxTest.tap(RelaxTest.list(v, R.id.recyclerView02), 0, 0);
        opened(host, BreathTrainDetailActivity.class, 10);
        RelaxTest.tap(RelaxTest.list(v, R.id.recyclerView01), 0, R.id.ivPlay);
        assertEquals("true", opened(host, MemberMusicActivity.class, 2));
    }

    /** Soothing music (menu 39) shows "All" and the server's tabs; its tracks open the player, members-only ones the preview. */
    @Test
    public void soothingMusic() {
        // from 0 selects the "Soothing music" title, and from 1 selects "White noise", as the next
        // test shows.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SoothingMusicActivity.class).putExtra("from", 0);
        SoothingMusicActivity music = Robolectric.buildActivity(SoothingMusicActivity.class, open).setup().get();
        assertEquals("Soothing music", music.getMBinding().titleBar.tvTitle.getText().toString());
        // Two tabs must arrive from the server, with "Nature" at index 1.
        TestBackend.waitFor(() -> music.getMBinding().slidingTabLayout.getTabCount() == 2);
        assertEquals("Nature", music.getMBinding().slidingTabLayout.getTitleView(1).getText().toString());
        Fragment all = music.getSupportFragmentManager().getFragments().get(0);
        TestBackend.waitFor(() -> RelaxTest.count(all.requireView(), R.id.recyclerView) == 2);
        // Tapping row 1 opens item 2's preview with param_1 false. The play button on row 0 opens
        // item 1's player with param_1 true.
        RelaxTest.tap(RelaxTest.list(all.requireView(), R.id.recyclerView), 1, 0);
        assertEquals("false", opened(music, MemberMusicActivity.class, 2));
        RelaxTest.tap(RelaxTest.list(all.requireView(), R.id.recyclerView), 0, R.id.ivPlay);
        assertEquals("true", opened(music, MusicPlayActivity.class, 1));
    }

    /** White noise (menu 40) lists category 4 only. */
    @Test
    public void whiteNoise() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SoothingMusicActivity.class).putExtra("from", 1);
        SoothingMusicActivity noise = Robolectric.buildActivity(SoothingMusicActivity.class, open).setup().get();
        assertEquals("White noise", noise.getMBinding().titleBar.tvTitle.getText().toString());
        // The size check comes first in the same condition, so get(0) is only reached once the
        // fragment exists.
        TestBackend.waitFor(() -> noise.getSupportFragmentManager().getFragments().size() > 0
                && RelaxTest.count(noise.getSupportFragmentManager().getFragments().get(0).requireView(), R.id.recyclerView) == 1);
        assertTrue(noise.getMBinding().slidingTabLayout.getTitleView(1).getText().toString().equals("Machines"));
    }
}
