/*
 * Robolectric tests for the Koran reader and player. One test opens ReligionKoranActivity for sura
 * 36 against the stub server, checks that verses load, that the idle player shows "-:-" and that
 * the menu shares the sura's link, then shows that a missing sura id closes the activity. The
 * other pushes watch commands that drive KoranPlayerManager and reads back, through states(), the
 * state byte of every 0xE4 frame the watch received. drain runs TestWatch.drain after each test.
 */
package com.tormeria.module.religion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvara.commponent.module.device.qibla.KoranPlayerManager;
import com.evvara.module.device.lib.FakeWatch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

import stubserver.ReligionRoutes;
import stubserver.StubServer;
import testutil.TestBackend;
import testutil.TestWatch;

@RunWith(RobolectricTestRunner.class)
public class KoranTest {

    /**
     * Runs after every test, even a failed one.
     */
    @After
    public void drain() {
        TestWatch.drain();
    }

    /** A sura's verses come page by page from the server; the menu shares the sura's link; no id closes it. */
    @Test
    public void readAndShareSura() {
        StubServer s = TestBackend.server();
        // Stores 25 verses of sura 36, each with text, a translation and the value i * 4000.
        for (int i = 1; i <= 25; i++) ReligionRoutes.putVerse(s, 36, i, "verse " + i, "translation " + i, i * 4000);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReligionKoranActivity.class)
                .putExtra(ReligionKoranActivity.PARAMS_EXTRA_KEY, 36).putExtra(ReligionKoranActivity.PARAMS_EXTRA_KEY_TITLE, "Ya-Sin");
        ReligionKoranActivity activity = Robolectric.buildActivity(ReligionKoranActivity.class, intent).setup().get();
        RecyclerView rv = activity.findViewById(R.id.koran_rv);
        // At least 20 items is enough to show that the first page arrived; the other 5 verses are
        // not needed.
        TestBackend.waitFor(() -> rv.getAdapter().getItemCount() >= 20);
        assertEquals("-:-", ((TextView) activity.findViewById(R.id.koran_play_duration_time)).getText().toString());
        activity.onClickMenu();
        TestBackend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent share = shadowOf(activity).getNextStartedActivity();
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share may come as a chooser that wraps the real intent in EXTRA_INTENT, or as the
        // intent itself; both cases are read. The link is the server base URL plus "koran/36".
        assertEquals(s.baseUrl() + "koran/36", (sent == null ? share : sent).getStringExtra(Intent.EXTRA_TEXT));

        // There is no PARAMS_EXTRA_KEY, so the activity must finish during setup.
        Intent none = new Intent(RuntimeEnvironment.getApplication(), ReligionKoranActivity.class)
                .putExtra(ReligionKoranActivity.PARAMS_EXTRA_KEY_TITLE, "");
        assertTrue(Robolectric.buildActivity(ReligionKoranActivity.class, none).setup().get().isFinishing());
    }

    /** The watch's play and next controls drive the player, which tells the watch its state; the file gets cached. */
    @Test
    public void watchControlsThePlayer() {
        StubServer s = TestBackend.server();
        ReligionRoutes.putAudio(s, "001.mp3", new byte[2048]);
        // Every data source gets a 60 000 ms clip, so the 2048-byte file the stub serves can be
        // prepared.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        TestWatch.connect();
        FakeWatch.received.clear();
        KoranPlayerManager player = KoranPlayerManager.Companion.getInstance();

        FakeWatch.push(0xE4, 1);
        // After the first push the player is on id 1, that file is cached and a state of 1 has
        // been reported. After the second push it is on id 2 with a state of 3.
        TestBackend.waitFor(() -> player.getPlayMusicId() == 1 && player.isCache(1) && states().contains(1));
        FakeWatch.push(0xE4, 3);
        TestBackend.waitFor(() -> player.getPlayMusicId() == 2 && states().contains(3));
        // A state of 4 must be reported before the last 3.
        assertTrue(states().indexOf(4) < states().lastIndexOf(3));
        player.onDestroy();
        TestWatch.drain();
        // After onDestroy and a drain, the last state the watch received is 0.
        assertEquals(0, (int) states().get(states().size() - 1));
    }

    private static List<Integer> states() {
        List<Integer> out = new java.util.ArrayList<>();
        // Byte 5 of each frame, read unsigned; a byte of -1 becomes 255.
        for (byte[] f : TestWatch.frames(0xE4)) out.add(f[5] & 0xFF);
        return out;
    }
}
