/*
 * Robolectric tests that start the activity class CR with an H5Config in the "config" extra and
 * check, through the WebView's shadow, what was loaded and registered, plus the title text and
 * whether the activity finished.
 */
package z;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.evvara.commponent.module.h5.H5Config;
import com.hh.lhe.hh5.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class H5ContainerTest {

    /**
     * A null config leaves the extra out entirely, which is the case closesWithoutConfig needs;
     * setup() runs create, start and resume, so each assertion sees the state after the activity
     * has resumed.
     */
    private static CR open(H5Config config) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CR.class);
        if (config != null) {
            intent.putExtra("config", config);
        }
        return Robolectric.buildActivity(CR.class, intent).setup().get();
    }

    /** The container loads the page's URL under its title and mounts the common JS API. */
    @Test
    public void loadsUrlAndMountsCommonApi() {
        CR activity = open(new H5Config.Builder().setTitle("Help").setUrl("https://app.example/help.html").build());
        WebView webView = activity.findViewById(R.id.web_view);
        // The shadow only records the argument of the last loadUrl call, so no network is
        // involved.
        assertEquals("https://app.example/help.html", shadowOf(webView).getLastLoadedUrl());
        // Non-null means an object was registered with addJavascriptInterface under exactly this
        // name.
        assertNotNull(shadowOf(webView).getJavascriptInterface("android_common"));
        // contains rather than equals, so extra text around the title still passes.
        assertTrue(activity.getMBinding().titleBar.tvTitle.getText().toString().contains("Help"));
    }

    /** HTML content is loaded when there is no URL. */
    @Test
    public void loadsContentWithoutUrl() {
        CR activity = open(new H5Config.Builder().setTitle("Report").setContent("<p>Hello</p>").build());
        WebView webView = activity.findViewById(R.id.web_view);
        // Records the last loadDataWithBaseURL call; data is the HTML string that was passed in.
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("Hello"));
    }

    /** Without a config the page closes. */
    @Test
    public void closesWithoutConfig() {
        // isFinishing is true once finish() was called during setup.
        assertTrue(open(null).isFinishing());
    }
}
