/*
 * Drives the previous-work list through HomeworkTabActivity and FragmentHolderActivity against the
 * local SchoolServer. Each test first edits the server's seeded Works array, then either opens a
 * screen by intent or hands the fragment its works as JSON. It waits for the server's replies with
 * waitFor and then reads the RecyclerView rows, the started intents and server.calls(), which is
 * the ordered list of operations the server answered. The tests cover paging, opening details with
 * a reload on RESULT_OK, one student's pending works, and the admin menu.
 */
package com.zenbevel.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenbevel.R;
import com.zenbevel.ServerTestBase;
import com.zenbevel.ui.FragmentHolderActivity;
import com.zenbevel.ui.HomeworkTabActivity;
import com.zenbevel.ui.ViewDetailsActivity;
import com.zenbevel.utils.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PreviousWorkFragmentTest extends ServerTestBase {

    /** Adds a copy of seed work 4001 (teacher-class 301, class 5-A) under another id and title. */
    private JsonObject addWork(int id, String title, String due) {
        // The copy is deep, so changing its id, title, due date and submitters leaves the seed
        // work at index 0 untouched. It keeps that work's other fields, so it lands in the same
        // teacher-class list. Clearing SubmittedBy makes the copy count as not handed in until a
        // test adds a student id.
        JsonObject work = server.data().getAsJsonArray("Works").get(0).getAsJsonObject().deepCopy();
        work.addProperty("Id", id);
        work.addProperty("Title", title);
        work.addProperty("DueDateTime", due);
        work.add("SubmittedBy", new JsonArray());
        // Appending to the live data means the server serves the work on its next request, so
        // works must be added before the screen is opened.
        server.data().getAsJsonArray("Works").add(work);
        return work;
    }

    private HomeworkTabActivity openAdminList() {
        signIn("admin");
        // Teacher class 301, the class name and the teacher id select the list that the seed and
        // added works belong to. Signing in as admin supplies the admin and delete rights that
        // later tests check.
        Intent intent = new Intent(context(), HomeworkTabActivity.class).putExtra(X + "TEACHER_CLASS_ID", 301)
                .putExtra(X + "CLASS_NAME", "5-A").putExtra(X + "TEACHER_ID", "21");
        return Robolectric.buildActivity(HomeworkTabActivity.class, intent).setup().get();
    }

    private static void click(RecyclerView list, int position) {
        // Only a laid-out row has a view holder, so a position off screen fails here. Idling the
        // main looper lets the click handler run and start the next activity before the caller
        // reads it.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void teacherClassWorksComeInPagesOf20ARefusedPageIsAskedAgainAndAnEmptyLastPageKeepsThem() {
        // The 34 copies plus the 6 seed works of this class make 40 works: page one holds 20, page
        // two the other 20, and a third request comes back empty.
        for (int i = 0; i < 34; i++) addWork(3000 + i, "Extra " + i, "12/20/2026 08:00:00");
        HomeworkTabActivity activity = openAdminList();
        RecyclerView list = activity.findViewById(R.id.recyclerPreviousWork);
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        assertEquals("Multiplication tables", texts(list).get(0));
        // The first page was call one. With the token refused, the second-page request still
        // counts as call two, and the retry after the token is restored is call three, which
        // brings the list to 40.
        scrollToTheEndWhileThePageFails(list, false);
        waitFor(() -> list.getAdapter().getItemCount() == 40);
        // Scrolling to the end again asks for page three as call four. Letting later replies
        // arrive then shows that the empty page neither clears the list nor shows the no-record
        // view.
        list.scrollBy(0, 100000);
        waitFor(() -> server.calls().size() == 4);
        letRepliesArrive();
        assertEquals(Collections.nCopies(4, "getPreviousWorks"), server.calls());
        assertEquals(40, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.relative_no_record).getVisibility());
    }

    @Test
    public void tappingAWorkOpensItsDetailsAndAFailedReloadKeepsTheList() {
        // Index 12 of the seeded Works array gets a solution file. The first row's details carry
        // that file, so that row is the work with id 4013.
        server.data().getAsJsonArray("Works").get(12).getAsJsonObject().addProperty("SolutionFile", "tables-solution.pdf");
        HomeworkTabActivity activity = openAdminList();
        RecyclerView list = activity.findViewById(R.id.recyclerPreviousWork);
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        click(list, 0);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(4013, details.getIntExtra(X + "WORK_ID", 0));
        assertEquals("Multiplication tables", details.getStringExtra(AppUtils.EXTRA_TITLE));
        assertEquals("PreviousWorkFragment", details.getStringExtra(X + "CALL_FROM"));
        // The due date reaches the details screen reformatted as month name, day and year.
        assertEquals("Dec 17, 2026", details.getStringExtra(X + "DATE"));
        assertEquals("21", details.getStringExtra(X + "TEACHER_ID"));
        // Signing in as admin passes both the admin flag and the delete flag.
        assertTrue(details.getBooleanExtra(X + "is_admin", false) && details.getBooleanExtra(X + "is_delete", false));
        assertEquals("tables-solution.pdf", details.getStringExtra(AppUtils.EXTRA_SOLUTION_FILE));

        // Changing DbCon makes the reload that a RESULT_OK from details starts fail with the
        // "Unknown DbCon." toast; the six rows already shown must stay.
        server.data().addProperty("DbCon", "Other");
        shadowOf(activity).receiveResult(details, Activity.RESULT_OK, null);
        waitFor(() -> "Unknown DbCon.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void aStudentsPendingWorksComeFromTheDayReportAloneAndReloadAfterDetails() {
        // A due date 30 days ahead keeps the added works pending whatever day the test runs. The
        // English locale fixes the MM/dd/yyyy digits, and the time is appended in the same form as
        // the other due dates.
        String due = LocalDate.now().plusDays(30).format(DateTimeFormatter.ofPattern("MM/dd/yyyy", java.util.Locale.ENGLISH)) + " 08:00:00";
        addWork(9101, "Pending one", due);
        JsonObject deleted = addWork(9102, "Pending two", due);
        // Listing student 1001 among the submitters marks this work as handed in by the student
        // whose list is opened.
        addWork(9103, "Handed in", due).getAsJsonArray("SubmittedBy").add("1001");
        signIn("admin");
        // The holder picks the fragment by frag_tag. STUDENT_ID, the name for the title and the
        // caller label switch the fragment to one student's works.
        Intent intent = new Intent(context(), FragmentHolderActivity.class).putExtra(X + "frag_tag", PreviousWorkFragment.TAG)
                .putExtra(X + "STUDENT_ID", 1001).putExtra(X + "name", "Aarav Sharma").putExtra("extra_activity_from", "Admin Student List");
        FragmentHolderActivity activity = Robolectric.buildActivity(FragmentHolderActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerPreviousWork);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals("Homework - Aarav Sharma", activity.getSupportActionBar().getTitle());
        assertEquals("Pending two", texts(list).get(0));
        assertEquals("Pending one", texts(list).get(3));
        // The student view asks only for getDayReport, never the teacher-class paging call.
        assertEquals(Collections.singletonList("getDayReport"), server.calls());

        click(list, 0);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(9102, details.getIntExtra(X + "WORK_ID", 0));
        // Removing the work from the server data before the OK result makes the second
        // getDayReport leave it out, which proves the list was rebuilt from the reply.
        server.data().getAsJsonArray("Works").remove(deleted);
        shadowOf(activity).receiveResult(details, Activity.RESULT_OK, null);
        waitFor(() -> server.calls().size() == 2);
        waitFor(() -> !texts(list).contains("Pending two"));
        assertEquals(Arrays.asList("getDayReport", "getDayReport"), server.calls());
        assertEquals("Pending one", texts(list).get(0));
    }

    @Test
    public void worksHandedInAsJsonShowWithoutTheServer() {
        // Signing in still stores a session, but the JSON argument alone fills the list, so the
        // server sees no call.
        signIn("teacher");
        FragmentHolderActivity activity = Robolectric.buildActivity(FragmentHolderActivity.class).setup().get();
        Fragment fragment = new PreviousWorkFragment();
        Bundle args = new Bundle();
        args.putString(X + "JSON", "[{\"WorkId\":1,\"WorkType\":\"Test\",\"Title\":\"Spelling test\",\"DueDateTime\":\"12/20/2026 09:00:00\"},"
                + "{\"WorkId\":2,\"WorkType\":\"Homework\",\"Title\":\"Read chapter 3\",\"DueDateTime\":\"12/21/2026 08:00:00\"}]");
        fragment.setArguments(args);
        // commitNow attaches the fragment at once and the idle runs its posted work, so no waiting
        // on the server is needed.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.contentFrame, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.recyclerPreviousWork);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(texts(list).containsAll(Arrays.asList("Spelling test", "Read chapter 3")));
        assertTrue(server.calls().isEmpty());
    }

    @Test
    public void theAdminsAddItemOpensNewHomeworkThroughTheHolderAndTheLegendShowsTheStates() {
        HomeworkTabActivity activity = openAdminList();
        // Menu item 2 is the admin's add action. It starts FragmentHolderActivity, which is then
        // built from that very intent to check which fragment and arguments it receives.
        shadowOf(activity).clickMenuItem(2);
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(FragmentHolderActivity.class.getName(), add.getComponent().getClassName());
        FragmentHolderActivity holder = Robolectric.buildActivity(FragmentHolderActivity.class, add).setup().get();
        Fragment fragment = holder.getSupportFragmentManager().findFragmentByTag(NewHomeworkFragment.TAG);
        assertTrue(fragment instanceof NewHomeworkFragment);
        assertEquals(301, fragment.getArguments().getInt(X + "TEACHER_CLASS_ID"));
        assertTrue(fragment.getArguments().getBoolean(X + "DATE"));
        assertEquals("Work - 5-A", holder.getSupportActionBar().getTitle());

        // Menu item 1 opens the legend dialog, whose texts are read from its decor view.
        shadowOf(activity).clickMenuItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).containsAll(Arrays.asList("Homework", "Test",
                "Assignment", "Save to Calender", "Pending for approval", "Approved", "Not Approved")));
    }
}
