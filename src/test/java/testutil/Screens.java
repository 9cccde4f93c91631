package testutil;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The screens a test opens, destroyed after it so their late answers don't reach the next test. */
public final class Screens {
    private final List<ActivityController<?>> opened = new ArrayList<>();

    public <A extends Activity> ActivityController<A> open(Class<A> type, Intent intent) {
        ActivityController<A> c = Robolectric.buildActivity(type, intent);
        opened.add(c);
        return c;
    }

    /** Lets the watch commands still queued go out, then destroys the screens. */
    public void close() {
        TestWatch.drain();
        for (ActivityController<?> c : opened) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished
            }
        }
    }
}
