/*
 * Opens the class grid in the modes chosen by the extra_activity_from extra and checks which
 * classes the server returns for each signed-in role and which screen a tap starts, with its
 * extras. The admin mode lists every class and leads to the timetable. The teacher modes list only
 * the classes of her timetable and lead to notices or the diary. The download mode adds a category
 * filter behind the floating button that reloads the grid. Loading is asynchronous, so each test
 * waits for a child count before asserting.
 */
package com.zenbevel.ui;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbevel.Fragment.NewNoticeFragment;
import com.zenbevel.R;
import com.zenbevel.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ClassListActivityTest extends ServerTestBase {

    /**
     * The extra_activity_from string picks the grid's mode; these tests use Admin, teacher,
     * teacherDiary and fromAdminForDownload.
     */
    private ClassListActivity open(String from) {
        Intent intent = new Intent(context(), ClassListActivity.class).putExtra("extra_activity_from", from);
        return Robolectric.buildActivity(ClassListActivity.class, intent).setup().get();
    }

    /**
     * Searches only the grid's laid-out children, so the class must be on screen; on a miss it
     * fails listing every shown label, which makes the cause plain.
     */
    private static View cell(RecyclerView grid, String text) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (texts(grid.getChildAt(i)).contains(text)) return grid.getChildAt(i);
        }
        throw new AssertionError(text + " not in " + texts(grid));
    }

    @Test
    public void adminSeesEveryClassAndATapOpensItsTimetable() {
        signIn("admin");
        ClassListActivity activity = open("Admin");
        RecyclerView grid = activity.findViewById(R.id.recyclerPreviousWork);
        // Waiting on the count rather than asserting at once lets the asynchronous load land.
        waitFor(() -> grid.getChildCount() == 6);
        assertEquals(Arrays.asList("5-A", "5-B", "6-A", "7-A", "9-A", "10-A"), texts(grid));
        assertEquals("Classes", activity.getSupportActionBar().getTitle().toString());

        click(cell(grid, "5-B"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AllTeacherTimeTableActivity.class.getName(), next.getComponent().getClassName());
        // The admin route passes the class id from the server data, 2 for 5-B, alongside the
        // displayed name.
        assertEquals(2, next.getIntExtra(X + "CLASS_ID", 0));
        assertEquals("5-B", next.getStringExtra(X + "CLASS_NAME"));
    }

    @Test
    public void teacherSeesTheClassesOfHerTimetableAndATapOpensItsNotices() {
        signIn("teacher");
        ClassListActivity activity = open("teacher");
        RecyclerView grid = activity.findViewById(R.id.recyclerPreviousWork);
        waitFor(() -> grid.getChildCount() == 3);
        assertEquals(Arrays.asList("5-A", "5-B", "6-A"), texts(grid));
        assertTrue(server.calls().contains("getTimeTableClasses"));

        click(cell(grid, "6-A"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FragmentHolderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(NewNoticeFragment.TAG, next.getStringExtra(X + "frag_tag"));
        assertEquals(3, next.getIntExtra(X + "CLASS_ID", 0));
        // 303 is the teacher-class link for 6-A, distinct from its class id 3; the notice screen
        // receives both.
        assertEquals(303, next.getIntExtra(X + "TEACHER_CLASS_ID", 0));
        assertEquals("6-A", next.getStringExtra(X + "CLASS_NAME"));
        assertTrue(next.getBooleanExtra(X + "DATE", false));
    }

    @Test
    public void teacherDiaryGetsTheBareClassName() {
        signIn("teacher");
        ClassListActivity activity = open("teacherDiary");
        RecyclerView grid = activity.findViewById(R.id.recyclerPreviousWork);
        waitFor(() -> grid.getChildCount() == 3);

        click(cell(grid, "5-B"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DiaryActivity.class.getName(), next.getComponent().getClassName());
        // The diary gets only the leading grade: a tap on 5-B passes "5", while the teacher-class
        // id 302 still identifies the section.
        assertEquals("5", next.getStringExtra(X + "CLASS_NAME"));
        assertEquals(302, next.getIntExtra(X + "TEACHER_CLASS_ID", 0));
    }

    @Test
    public void categoryPickerReloadsTheGridAndShowsTheEmptyTextWhenNoClassMatches() {
        signIn("teacher");
        ClassListActivity activity = open("fromAdminForDownload");
        RecyclerView grid = activity.findViewById(R.id.recyclerPreviousWork);
        View empty = activity.findViewById(android.R.id.empty);
        // getClasses with the teacher's own id: only the classes she teaches
        waitFor(() -> grid.getChildCount() == 3);

        assertIcon(activity.findViewById(R.id.fab), R.drawable.ic_filter, "Filter");
        click(activity.findViewById(R.id.fab));
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picking an item triggers a new server load, so the test waits for the grid to shrink
        // rather than asserting right away.
        assertEquals(4, picker.getListView().getCount());
        picker.getListView().performItemClick(null, 2, 2); // "Middle"
        waitFor(() -> grid.getChildCount() == 1);
        assertEquals(Arrays.asList("6-A"), texts(grid));

        click(activity.findViewById(R.id.fab));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 3, 3); // "Secondary"
        // None of her classes is in this category, so the adapter ends with zero items and the
        // android.R.id.empty view becomes visible instead.
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, grid.getAdapter().getItemCount());
    }
}
