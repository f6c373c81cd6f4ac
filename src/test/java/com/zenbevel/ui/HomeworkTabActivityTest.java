/*
 * Checks how HomeworkTabActivity chooses its layout from the signed-in role. An admin gets
 * PreviousWorkFragment alone, with the tab bar hidden and the class name in the title. A teacher
 * gets Create and Previous tabs that take turns in the pagerNew container. Each test builds the
 * activity from an intent, reads whichever fragment pagerNew currently holds, and checks the
 * values copied into that fragment's argument bundle. The static ViewDetailsActivity.shouldRefresh
 * flag is shared state: the teacher test sets it and expects a resume to rebuild the Previous list
 * and clear the flag.
 */
package com.zenbevel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.zenbevel.Fragment.NewHomeworkFragment;
import com.zenbevel.Fragment.PreviousWorkFragment;
import com.zenbevel.R;
import com.zenbevel.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeworkTabActivityTest extends ServerTestBase {

    @Test
    public void anAdminSeesThePreviousWorkListAlone() {
        signIn("admin");
        // The admin path gets all three extras. Class id 301, teacher id "21" and "5-A" must reach
        // the fragment unchanged, and the title becomes "Work - " plus the class name.
        Intent intent = new Intent(context(), HomeworkTabActivity.class).putExtra(X + "TEACHER_CLASS_ID", 301)
                .putExtra(X + "CLASS_NAME", "5-A").putExtra(X + "TEACHER_ID", "21");
        HomeworkTabActivity activity = Robolectric.buildActivity(HomeworkTabActivity.class, intent).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.tab_layout).getVisibility());
        assertEquals("Work - 5-A", activity.getSupportActionBar().getTitle());
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.pagerNew);
        assertTrue(fragment instanceof PreviousWorkFragment);
        Bundle args = fragment.getArguments();
        assertEquals(301, args.getInt(X + "TEACHER_CLASS_ID"));
        assertEquals("21", args.getString(X + "TEACHER_ID"));
        assertEquals("5-A", args.getString(X + "CLASS_NAME"));
        // is_admin was never put in the intent, so the activity must set it itself from the admin
        // sign-in.
        assertTrue(args.getBoolean(X + "is_admin"));
    }

    @Test
    public void aTeacherGetsCreateAndPreviousTabsAndTheListRefreshesAfterDetails() {
        signIn("teacher");
        // Only the class id is passed, so the title stays the plain "Work" with no class suffix.
        Intent intent = new Intent(context(), HomeworkTabActivity.class).putExtra(X + "TEACHER_CLASS_ID", 301);
        ActivityController<HomeworkTabActivity> controller = Robolectric.buildActivity(HomeworkTabActivity.class, intent).setup();
        HomeworkTabActivity activity = controller.get();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals("CREATE", tabs.getTabAt(0).getText());
        assertEquals("PREVIOUS", tabs.getTabAt(1).getText());
        assertEquals("Work", activity.getSupportActionBar().getTitle());
        // The fragment transaction behind the first tab runs on the main looper, so the looper is
        // idled before looking the fragment up; without this the lookup can miss it.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment create = activity.getSupportFragmentManager().findFragmentById(R.id.pagerNew);
        assertTrue(create instanceof NewHomeworkFragment);
        assertEquals(301, create.getArguments().getInt(X + "TEACHER_CLASS_ID"));
        // DATE arrives as true although the intent has no DATE extra, so the activity supplies it
        // for the Create tab.
        assertTrue(create.getArguments().getBoolean(X + "DATE"));

        // Selecting tab 1 replaces the fragment in pagerNew, and the lookup after the idle must
        // find the Previous fragment instead.
        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment previous = activity.getSupportFragmentManager().findFragmentById(R.id.pagerNew);
        assertTrue(previous instanceof PreviousWorkFragment);
        assertEquals(301, previous.getArguments().getInt(X + "TEACHER_CLASS_ID"));
        RecyclerView list = activity.findViewById(R.id.recyclerPreviousWork);
        // The list for class 301 is filled from the server's answer, so the test waits until the
        // adapter holds the six expected rows.
        waitFor(() -> list.getAdapter().getItemCount() == 6);

        // after an approve or reject in the details screen (no result) the Previous list is built again
        ViewDetailsActivity.shouldRefresh = true;
        // Pausing and then resuming drives the activity's resume path, which is where it reads
        // shouldRefresh.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment refreshed = activity.getSupportFragmentManager().findFragmentById(R.id.pagerNew);
        assertTrue(refreshed instanceof PreviousWorkFragment);
        // A different instance proves the list was rebuilt rather than shown again, and the
        // cleared flag means a later resume will not rebuild it again.
        assertNotSame(previous, refreshed);
        assertFalse(ViewDetailsActivity.shouldRefresh);
    }
}
