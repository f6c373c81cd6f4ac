/*
 * Checks that PerformanceActivity lists one student's tests for every subject, fetched by the
 * STUDENT_ID extra and titled with the name passed as CLASS_NAME. It also checks that a student
 * with no tests shows the no-result layout and that an offline open shows the toast without
 * sending a request. The tests read the activity's fields mRecyclerView, mLayoutNoRecord and
 * mTxtEmpty directly.
 */
package com.zenbevel.ui;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.zenbevel.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PerformanceActivityTest extends ServerTestBase {

    /** Opens the screen with the extras that the student lists' row menu puts. */
    private PerformanceActivity open(int studentId, String name) {
        // The student id is put as an int, and the name goes under CLASS_NAME, which the activity
        // uses as its title.
        Intent intent = new Intent(context(), PerformanceActivity.class).putExtra(X + "STUDENT_ID", studentId)
                .putExtra(X + "CLASS_ID", 1).putExtra("extra_activity_from", "ParentPerformance")
                .putExtra(X + "CLASS_NAME", name);
        return Robolectric.buildActivity(PerformanceActivity.class, intent).setup().get();
    }

    @Test
    public void listsTheStudentsTestsOfEverySubject() {
        signIn("admin");
        PerformanceActivity activity = open(1001, "Aarav Sharma");
        assertEquals("Aarav Sharma", activity.getSupportActionBar().getTitle().toString());
        // getChildCount counts only the rows laid out, which matches all three tests of student
        // 1001 here.
        waitFor(() -> activity.mRecyclerView.getChildCount() == 3);
        assertTrue(texts(activity.mRecyclerView).containsAll(Arrays.asList("Decimals quiz", "Fractions test", "Grammar unit test")));
        assertEquals(View.GONE, activity.mLayoutNoRecord.getVisibility());

        // A second screen for student 1009 shows only that student's one test, so the results are
        // filtered by student id.
        PerformanceActivity other = open(1009, "Ishaan Sharma");
        waitFor(() -> other.mRecyclerView.getChildCount() == 1);
        assertTrue(texts(other.mRecyclerView).contains("Ratio quiz"));

        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aStudentWithoutTestsShowsNoResultAndOfflineTheToast() {
        signIn("admin");
        PerformanceActivity activity = open(1006, "Rohan Das");
        // Student 1006 has no tests, so the no-record layout appears with "No result found.".
        waitFor(() -> activity.mLayoutNoRecord.getVisibility() == View.VISIBLE);
        assertEquals("No result found.", activity.mTxtEmpty.getText().toString());

        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        open(1001, "Aarav Sharma");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No network connection.", ShadowToast.getTextOfLatestToast());
        // One call in total: only the request for student 1006 reached the server, and the offline
        // open sent none.
        assertEquals(1, server.calls().size());
    }
}
