/*
 * Robolectric tests drive the course list and course detail screens against a stub backend. Each
 * test seeds courses through CourseRoutes on TestBackend's server, starts activities from real or
 * captured intents, and checks the rendered views and the next intent each screen starts. The
 * course helper fixes the counts on every course, so texts such as "12,345 people finished" can be
 * asserted exactly. A Screens instance is held per test and closed after it.
 */
package cr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvara.feature.course.view.PraiseView;
import com.google.gson.JsonObject;
import com.hh.hre.she.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import h.MainActivity;
import stubserver.CourseRoutes;
import testutil.Screens;
import testutil.TestBackend;
import testutil.TestWatch;

@RunWith(RobolectricTestRunner.class)
public class CourseTest {
    /**
     * JUnit creates a new CourseTest for every test method, so each test gets its own Screens and
     * nothing opened through it carries over to another test.
     */
    private final Screens screens = new Screens();

    @After
    public void closeScreens() {
        // Runs after every test, including failing ones, so screens opened through screens.open in
        // one test are closed before the next one starts.
        screens.close();
    }

    /**
     * Returns the id that addCourse hands back, which the tests later compare with the "id" extra
     * of the detail intent; kcal, min, grade and num are the same for every course, so only type,
     * section and name tell courses apart.
     */
    private static int course(int type, String section, String name) {
        JsonObject c = new JsonObject();
        c.addProperty("type", type);
        c.addProperty("sectionName", section);
        c.addProperty("name", name);
        c.addProperty("kcal", 120);
        c.addProperty("min", 15);
        c.addProperty("grade", "2");
        // Both the list row and the detail page show this number with a thousands separator, as
        // "12,345 people finished".
        c.addProperty("num", 12345);
        return CourseRoutes.addCourse(TestBackend.server(), c);
    }

    private static String text(Activity a, int id) {
        // Throws ClassCastException if the id belongs to a view that is not a TextView, and
        // NullPointerException if the id is not in the activity's layout.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * A page id (here the main screen's "url" extra) opens the list of its type, which shows its courses under their
     * section titles; a course opens its detail with its id.
     */
    @Test
    public void browseCourses() {
        // Two type-35 courses in different sections, so the list shows two section titles.
        course(35, "Yoga", "Morning flow");
        int hiit = course(35, "HIIT", "Fat burn");
        // A type-3 course that must stay out of the type-35 list; the item count of 4 below fails
        // if it leaks in.
        course(3, "Run", "Other list");
        TestWatch.bind();
        // The "url" value "35" matches the type of the first two courses.
        Intent page = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("url", "35");
        // MainActivity's setup starts the list on its own; the test takes that started intent
        // instead of building one, so the extras come from MainActivity.
        Intent intent = shadowOf(screens.open(MainActivity.class, page).setup().get()).getNextStartedActivity();
        CourseListActivity list = Robolectric.buildActivity(CourseListActivity.class, intent).setup().get();
        RecyclerView rv = list.findViewById(R.id.recyclerview);
        // Four items means two titles plus two courses; with "Yoga" at position 0 and "Fat burn"
        // at position 3, the order is title, course, title, course.
        TestBackend.waitFor(() -> rv.getAdapter().getItemCount() == 4 && rv.getChildCount() > 0);
        // A section title row is itself a TextView, while course rows are containers whose text
        // sits in tv_name.
        assertEquals("Yoga", ((TextView) rv.getChildAt(0)).getText().toString());
        // Position 3 may lie outside the laid-out rows, so the test scrolls and then waits until
        // the layout manager has a view for it before reading.
        rv.scrollToPosition(3);
        TestBackend.waitFor(() -> rv.getLayoutManager().findViewByPosition(3) != null);
        View row = rv.getLayoutManager().findViewByPosition(3);
        assertEquals("Fat burn", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("12,345 people finished", ((TextView) row.findViewById(R.id.tv_join_num)).getText().toString());
        row.performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), next.getComponent().getClassName());
        // getIntExtra falls back to 0, so a missing "id" extra fails this check unless the seeded
        // id is itself 0.
        assertEquals(hiit, next.getIntExtra("id", 0));
    }

    /** The course page shows the course; a comment is sent and listed, liked, the course praised and shared. */
    @Test
    public void commentLikeAndPraise() {
        JsonObject user = new JsonObject();
        user.addProperty("nickName", "Ann");
        // Signs in before opening the page, since the steps below send a comment, praise and share
        // as that user.
        TestBackend.signIn(user);
        int id = course(1, "Yoga", "Morning flow");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class).putExtra("id", id);
        CourseDetailActivity page = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup().get();
        // The title is filled once the details arrive; waiting for it makes sure the count checked
        // next comes from loaded data.
        TestBackend.waitFor(() -> text(page, R.id.tv_comment_top_title).equals("Morning flow"));
        assertEquals("12,345 people finished", text(page, R.id.tv_finish_count));

        EditText edit = page.findViewById(R.id.edit_text);
        // The send button starts disabled while the input is empty; setText below enables it.
        assertTrue(!page.findViewById(R.id.btn_push).isEnabled());
        edit.setText("Great class");
        page.findViewById(R.id.btn_push).performClick();
        TestBackend.waitFor(() -> "Comment sent".equals(TestBackend.toastText()));
        // After a comment is sent the input is cleared.
        assertEquals("", edit.getText().toString());

        PraiseView praise = page.findViewById(R.id.tv_praise);
        praise.performClick();
        // A praise tap turns the view on and raises its count from 0 to 1.
        TestBackend.waitFor(() -> praise.isPriseOn() && praise.getText().toString().equals("1"));

        page.findViewById(R.id.tv_share).performClick();
        // The share tap starts IO; the test builds IO from that intent and expects it to finish
        // with RESULT_OK.
        IO share = Robolectric.buildActivity(IO.class, shadowOf(page).getNextStartedActivity()).setup().get();
        TestBackend.waitFor(share::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());

        // A second page for the same id loads everything from the backend again, so the comment,
        // its count and the share count of 1 must have been stored on the server, not just drawn
        // on the first page.
        CourseDetailActivity again = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup().get();
        RecyclerView rv = again.findViewById(R.id.recyclerview);
        TestBackend.waitFor(() -> rv.getChildCount() == 1 && text(again, R.id.tv_share).equals("1"));
        assertEquals("Great class", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
        assertEquals("1", text(again, R.id.tv_comment));
        // Likes the one listed comment; its like count goes from 0 to 1.
        rv.getChildAt(0).findViewById(R.id.tv_like).performClick();
        TestBackend.waitFor(() -> ((TextView) rv.getChildAt(0).findViewById(R.id.tv_like)).getText().toString().equals("1"));
    }

    /** On a course page whose details have not loaded (the course is gone), tapping share does nothing. */
    @Test
    public void shareBeforeDetailsLoad() {
        TestBackend.signIn(new JsonObject());
        // No course with id 9999 was added, so loading the details ends in the "not found" toast.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class).putExtra("id", 9999);
        CourseDetailActivity page = screens.open(CourseDetailActivity.class, intent).setup().get();
        View share = page.findViewById(R.id.tv_share);
        // The share button is already shown before any data arrives, so it can be tapped in this
        // state.
        assertTrue(share.isShown());
        share.performClick();
        TestBackend.waitFor(() -> "not found".equals(TestBackend.toastText()));
        // With no details loaded the title stays empty and the share tap starts no activity.
        assertEquals("", text(page, R.id.tv_comment_top_title));
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
