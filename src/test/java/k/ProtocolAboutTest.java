package k;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.evvara.commponent.module.h5.H5Config;
import com.hh.hts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import z.CR;

@RunWith(RobolectricTestRunner.class)
public class ProtocolAboutTest {

    /** Each agreement row opens the H5 container (through the /h5/api provider) on its document. */
    @Test
    public void agreementRowsOpenTheirDocuments() {
        ProtocolActivity activity = Robolectric.buildActivity(ProtocolActivity.class).setup().get();
        activity.findViewById(R.id.tv_user).performClick();
        // The started intent names CR by class name and carries the page settings as a
        // serializable "config" extra.
        Intent user = shadowOf(activity).getNextStartedActivity();
        assertEquals(CR.class.getName(), user.getComponent().getClassName());
        H5Config config = (H5Config) user.getSerializableExtra("config");
        assertEquals("https://docs.example/UserAgreement.html", config.getUrl());
        // The expected title is read from the string resource, so it follows the test's locale.
        assertEquals(activity.getString(R.string.protocol_yonghuxieyi), config.getTitle());

        activity.findViewById(R.id.tv_privacy).performClick();
        // getNextStartedActivity takes the intent off Robolectric's queue, so after the first
        // row's intent was read this returns the privacy row's intent.
        H5Config privacy = (H5Config) shadowOf(activity).getNextStartedActivity().getSerializableExtra("config");
        assertEquals("https://docs.example/PrivacyAgreement.html", privacy.getUrl());
    }

    /** The about page shows the version and the copyright line. */
    @Test
    public void aboutShowsVersionAndCopyright() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Only the end of tv_name is compared, so any prefix before the version does not matter.
        assertTrue(((TextView) activity.findViewById(R.id.tv_name)).getText().toString().endsWith("1.2.2"));
        assertTrue(((TextView) activity.findViewById(R.id.tv_tip)).getText().toString().startsWith("Powered by "));
    }
}
