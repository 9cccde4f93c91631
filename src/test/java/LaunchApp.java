/*
 * Runs one Robolectric pass. It registers one declared service as a bind target, then creates up
 * to four activities in a chain, each one the activity the previous one started, and gives the
 * main looper three seconds after each. For each activity it may tap a view or print an open
 * dialog. At the end it prints the last activity's content tree and can save a PNG of its window.
 * The print helper walks views depth first, indenting two spaces per level.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric, its host here (not a test: Surefire's default includes skip it).
 * mvn -q test -Dtest=LaunchApp [-Dlaunch.activity=pkg.Activity] [-Dlaunch.tap=view_id] [-Dlaunch.screenshot=out.png]
 * The Application comes from the manifest; then the launcher activity (or the one given) is created and
 * the activities it starts are followed, and the screen's view tree is printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application started: " + app.getClass().getName());
        // Android binds the app's declared services on request; Robolectric needs them handed to it.
        ServiceInfo[] services = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services;
        // services is null when the package declares none, so the loop then runs zero times.
        for (ServiceInfo info : services == null ? new ServiceInfo[0] : services) {
            // Class.forName throws ClassNotFoundException for a declared name missing from the
            // test classpath, which ends the run.
            Class<? extends Service> type = Class.forName(info.name).asSubclass(Service.class);
            if (!type.getName().equals("bc.CV")) {
                continue; // Robolectric hands out one binder per app; the app binds only its BLE service itself
            }
            Service service = Robolectric.setupService(type);
            // The binder from onBind is registered so that a later bindService for this component
            // receives it.
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, type), service.onBind(new Intent(app, type)));
        }
        String name = System.getProperty("launch.activity", "");
        // An empty property picks the manifest launcher. Otherwise the name must be a fully
        // qualified activity class in the app.
        Intent intent = name.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, name);
        if (intent == null) {
            System.out.println("The manifest declares no launcher activity.");
            return;
        }
        Activity activity = null;
        // At most four hops. The chain also ends when the next started intent is null or names no
        // component.
        for (int hop = 0; hop < 4 && intent != null && intent.getComponent() != null; hop++) {
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("Activity: " + type.getName());
            activity = Robolectric.buildActivity(type, intent).setup().get();
            // 150 idles of 20 ms advance the clock by 3 s in small steps, so tasks posted or
            // delayed within that window run in order.
            for (int i = 0; i < 150; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            String tap = System.getProperty("launch.tap", "");
            // An open dialog becomes the root that is searched for the tap and printed. Otherwise
            // the activity window is used.
            View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
            // getIdentifier returns 0 for an unknown id name, which skips the tap. The name is
            // looked up in the activity's package.
            int tapId = tap.isEmpty() ? 0 : activity.getResources().getIdentifier(tap, "id", activity.getPackageName());
            if (tapId != 0 && root.findViewById(tapId) != null) {
                System.out.println("Tap: " + tap);
                // The same id is tried on every hop where it exists in the current root, and each
                // tap is followed by 3 s of looper time.
                root.findViewById(tapId).performClick();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            } else if (dialog != null && dialog.isShowing()) {
                System.out.println("Dialog:");
                print(root, "  ");
            }
            // A null result here stops the chain.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        // activity is the last one created. It is non-null because both intent sources set a
        // component, so the loop body ran at least once.
        View content = activity.findViewById(android.R.id.content);
        print(content, "");
        String shot = System.getProperty("launch.screenshot", "");
        if (!shot.isEmpty()) {
            View root = activity.getWindow().getDecorView();
            // Sized from the decor view's laid-out size, for example 720x1280 px at
            // w360dp-h640dp-xhdpi if the view fills the screen.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(shot)) {
                // PNG is lossless, so the quality value of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + shot);
        }
    }

    private static void print(View view, String indent) {
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException ignored) {
                // Ids with no resource entry, such as generated ones, fall back to the number.
                id = " #" + view.getId();
            }
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // INVISIBLE and GONE both print as hidden.
        String shown = view.getVisibility() == View.VISIBLE ? "" : " (hidden)";
        // For example, a visible TextView with id title, text Hi, at 0,48 and 720 by 96 prints as
        // TextView #title "Hi" [0,48 720x96].
        System.out.println(indent + view.getClass().getSimpleName() + id + text + " [" + view.getLeft() + ","
                + view.getTop() + " " + view.getWidth() + "x" + view.getHeight() + "]" + shown);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
