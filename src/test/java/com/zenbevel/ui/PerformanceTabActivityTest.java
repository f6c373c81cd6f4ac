/*
 * Checks how PerformanceTabActivity picks its request. The origin extra "teacherPerformance"
 * fetches the whole class's results for the subject, "ParentPerformance" or no origin fetches one
 * student's tests, and TYPE "Term" switches either to its term variant. The add menu item with id
 * 1 starts AddTestActivity with request code 101, and a RESULT_OK result reloads the list. The
 * activity field is replaced on each open, rows() always reads the latest one, and addGeometryQuiz
 * writes the new test straight into the server's data.
 */
package com.zenbevel.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenbevel.R;
import com.zenbevel.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// A tall screen, so that every result is laid out.
@Config(qualifiers = "h2400dp")
public class PerformanceTabActivityTest extends ServerTestBase {

    /**
     * Each call to open replaces this, so a second open inside a test is checked on its own.
     */
    private PerformanceTabActivity activity;

    /** Opens the screen as the timetable screens do for class 5-A's Mathematics. */
    private void open(String from, String type) {
        Intent intent = new Intent(context(), PerformanceTabActivity.class)
                .putExtra(X + "SUBJECT", "Mathematics").putExtra(X + "CLASS_NAME", "5-A")
                .putExtra(X + "CLASS_ID", "1").putExtra(X + "SUBID", "12").putExtra(X + "STUDENT_ID", "1001");
        // A null argument leaves that extra out, which is how the test covers the no-origin and
        // non-term cases.
        if (from != null) intent.putExtra("extra_activity_from", from);
        if (type != null) intent.putExtra(X + "TYPE", type);
        activity = Robolectric.buildActivity(PerformanceTabActivity.class, intent).setup().get();
    }

    /** The rows of the results page: each row's texts joined by " | ". */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        RecyclerView list = activity.findViewById(R.id.recyclerTestResults);
        // getChildCount sees only the rows laid out, hence the tall screen. A missing list yields
        // no rows rather than an exception.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            rows.add(String.join(" | ", texts(list.getChildAt(i))));
        }
        return rows;
    }

    /** Stores what AddTestActivity would have: a test of class 5-A's Mathematics with one student's marks. */
    private void addGeometryQuiz(String studentId, int marks) {
        // Marks is keyed by the student id as a String, so 9 marks with MaxMarks 10 shows as
        // "9/10" on that student's row.
        JsonObject test = new JsonParser().parse("{\"Id\":856,\"ClassId\":1,\"SubjectId\":12,\"TestName\":\"Geometry quiz\","
                + "\"TestDate\":\"12/15/2026\",\"MaxMarks\":10,\"IsTerm\":false,\"Marks\":{\"" + studentId + "\":" + marks + "}}")
                .getAsJsonObject();
        // The lock is taken on the same object the server reads, so the test and the server never
        // touch it at the same time.
        synchronized (server.data()) {
            server.data().getAsJsonArray("Tests").add(test);
        }
    }

    @Test
    public void aTeacherSeesTheClassResultsOfTheSubjectAndTheTermResultsForTheTermType() {
        signIn("teacher");
        open("teacherPerformance", null);
        // Each row reads "student | test | date | marks/max"; the class view gives 8 rows across
        // its students.
        waitFor(() -> rows().size() == 8);
        assertEquals("Mathematics", activity.getSupportActionBar().getTitle().toString());
        assertEquals("Diya Patel | Decimals quiz | 12/04/2026 | 19/20", rows().get(0));
        assertEquals("Ananya Gupta | Fractions test | 12/11/2026 | 20/25", rows().get(7));

        open("teacherPerformance", "Term");
        waitFor(() -> rows().size() == 4);
        assertEquals("Diya Patel | Term 1 | 11/20/2026 | 91/100", rows().get(0));
        // The call log holds exactly one request per open, in order, so it shows which endpoint
        // each origin and type chose.
        assertEquals(Arrays.asList("getClassResults", "getTermClassResults"), server.calls());
    }

    @Test
    public void aParentSeesTheirChildsTestsAndTermTestsWithoutTheAddItem() {
        signIn("parent");
        open("ParentPerformance", null);
        waitFor(() -> rows().size() == 2);
        assertEquals(Arrays.asList("Aarav Sharma | Decimals quiz | 12/04/2026 | 17/20",
                "Aarav Sharma | Fractions test | 12/11/2026 | 21/25"), rows());
        // For a parent the toolbar menu has no item 1, so no test can be added.
        assertNull(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(1));

        open("ParentPerformance", "Term");
        waitFor(() -> rows().size() == 1);
        assertEquals("Aarav Sharma | Term 1 | 11/20/2026 | 78/100", rows().get(0));
        assertEquals(Arrays.asList("getAllTests", "getTermAllTests"), server.calls());
    }

    @Test
    public void theAddItemOpensAddTestAndItsResultReloadsTheResults() {
        signIn("admin");
        open("teacherPerformance", null);
        waitFor(() -> rows().size() == 8);
        assertNotNull(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(1));
        activity.onOptionsItemSelected(new RoboMenuItem(1));
        ShadowActivity.IntentForResult addTest = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AddTestActivity.class.getName(), addTest.intent.getComponent().getClassName());
        // The add screen is started for result with request code 101 and receives the class id,
        // subject id, subject name and class name.
        assertEquals(101, addTest.requestCode);
        assertEquals("1", addTest.intent.getStringExtra(X + "CLASS_ID"));
        assertEquals("12", addTest.intent.getStringExtra(X + "SUBID"));
        assertEquals("Mathematics", addTest.intent.getStringExtra(X + "SUBJECT"));
        assertEquals("5-A", addTest.intent.getStringExtra(X + "CLASS_NAME"));

        addGeometryQuiz("1002", 9);
        // receiveResult delivers RESULT_OK to the activity's result handler, which must fetch
        // again. The added quiz for student 1002 then appears as a ninth row.
        shadowOf(activity).receiveResult(addTest.intent, Activity.RESULT_OK, null);
        waitFor(() -> rows().size() == 9);
        assertEquals("Diya Patel | Geometry quiz | 12/15/2026 | 9/10", rows().get(8));
    }

    /** Any other entry point, or none, lists one student's tests, again after a test is added. */
    @Test
    public void otherEntryPointsListTheStudentsTestsAlsoAfterAnAddedTest() {
        signIn("admin");
        // With no origin and no type, the activity lists the tests of STUDENT_ID "1001".
        open(null, null);
        waitFor(() -> rows().size() == 2);
        activity.onOptionsItemSelected(new RoboMenuItem(1));
        ShadowActivity.IntentForResult addTest = shadowOf(activity).getNextStartedActivityForResult();
        addGeometryQuiz("1001", 8);
        shadowOf(activity).receiveResult(addTest.intent, Activity.RESULT_OK, null);
        waitFor(() -> rows().size() == 3);
        assertEquals("Aarav Sharma | Geometry quiz | 12/15/2026 | 8/10", rows().get(2));
        // Both the first load and the reload after the result go to getAllTests.
        assertEquals(Arrays.asList("getAllTests", "getAllTests"), server.calls());
    }

    @Test
    public void theBackButtonClosesTheScreen() {
        signIn("teacher");
        open("teacherPerformance", null);
        // The custom back image is visible on this screen, and clicking it must finish the
        // activity.
        View back = activity.findViewById(R.id.imgBack);
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
