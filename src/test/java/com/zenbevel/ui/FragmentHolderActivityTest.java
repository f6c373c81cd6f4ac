/*
 * Checks that the fragment host turns a frag_tag extra into the matching fragment, action-bar
 * title and fragment arguments. It also checks that list screens drop server replies arriving
 * after they are gone, and that back and up presses reach a hosted BaseFragment before the
 * activity acts. route builds the activity from an intent, finds the fragment by tag and returns
 * its arguments so each caller can check what the holder passed on. tag makes the base intent that
 * the tests extend with further extras.
 */
package com.zenbevel.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.zenbevel.Fragment.AdminContactFragment;
import com.zenbevel.Fragment.AllTeacherTimeTableFragment;
import com.zenbevel.Fragment.AttendanceReportFragment;
import com.zenbevel.Fragment.CreateDiaryFragment;
import com.zenbevel.Fragment.NewNoticeFragmentCoordinator;
import com.zenbevel.Fragment.NewWarningCardFragment;
import com.zenbevel.Fragment.PreviousWarningCardFragment;
import com.zenbevel.Fragment.PreviousWorkFragment;
import com.zenbevel.Fragment.StudentAttendanceCalendarFargment;
import com.zenbevel.Fragment.StudentLeaveSummaryFragment;
import com.zenbevel.Fragment.TeacherLeaveSummaryFragment;
import com.zenbevel.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;

import core.base.ui.BaseFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FragmentHolderActivityTest extends ServerTestBase {

    /** Opens the holder with the extras and checks the fragment added under fragmentTag and the title; returns its arguments. */
    private Bundle route(Intent extras, String fragmentTag, Class<?> fragmentClass, String title) {
        // setClass retargets the caller's intent at the holder while keeping every extra already
        // put on it.
        FragmentHolderActivity activity = Robolectric.buildActivity(FragmentHolderActivity.class,
                extras.setClass(context(), FragmentHolderActivity.class)).setup().get();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(fragmentTag);
        // The tag is the failure message, so a wrong route names the tag at fault; a null fragment
        // fails here as well.
        assertTrue(fragmentTag, fragmentClass.isInstance(fragment));
        assertEquals(title, activity.getSupportActionBar().getTitle());
        return fragment.getArguments();
    }

    private static Intent tag(String tag) {
        return new Intent().putExtra(X + "frag_tag", tag);
    }

    @Test
    public void eachTagShowsItsFragmentWithItsTitleAndArguments() {
        signIn("admin");
        // The title joins a fixed prefix with the name extra, and extra_activity_from is copied
        // into the fragment's arguments.
        Bundle args = route(tag("attendancereport").putExtra(X + "STUDENT_ID", 1001).putExtra(X + "name", "Aarav Sharma")
                .putExtra("extra_activity_from", "Admin Student List"), "AttendanceReport", AttendanceReportFragment.class, "Attendance - Aarav Sharma");
        assertEquals(1001, args.getInt(X + "STUDENT_ID"));
        assertEquals("Admin Student List", args.getString("extra_activity_from"));
        // CLASS_ID is sent as the string "1" and read back as int 1, so the holder converts it; it
        // also adds USER_TYPE parent to the arguments.
        args = route(tag(AllTeacherTimeTableFragment.TAG).putExtra(X + "CLASS_ID", "1"),
                AllTeacherTimeTableFragment.TAG, AllTeacherTimeTableFragment.class, "Timetable");
        assertEquals(1, args.getInt(X + "CLASS_ID"));
        assertEquals("parent", args.getString(X + "USER_TYPE"));
        args = route(tag(NewNoticeFragmentCoordinator.TAG).putExtra(X + "CLASS_ID", 1).putExtra(X + "TEACHER_CLASS_ID", 301)
                .putExtra(X + "CLASS_NAME", "5-A"), NewNoticeFragmentCoordinator.TAG, NewNoticeFragmentCoordinator.class, "Notice - 5-A");
        assertEquals(1, args.getInt(X + "CLASS_ID"));
        assertEquals(301, args.getInt(X + "TEACHER_CLASS_ID"));
        // DATE true comes from the holder, since the intent sets no DATE extra.
        assertTrue(args.getBoolean(X + "DATE"));
        route(tag("CreateDiaryFragment").putExtra(X + "CLASS_NAME", "5"), "CreateDiaryFragment", CreateDiaryFragment.class, "Planner - 5");
        args = route(tag(PreviousWarningCardFragment.TAG).putExtra(X + "card_type", "A").putExtra(X + "STUDENT_ID", "1001"),
                PreviousWarningCardFragment.TAG, PreviousWarningCardFragment.class, "Appreciation Cards");
        // STUDENT_ID stays a string for this fragment, unlike the int conversion for CLASS_ID
        // above.
        assertEquals("1001", args.getString(X + "STUDENT_ID"));
        route(tag(StudentAttendanceCalendarFargment.TAG).putExtra(X + "STUDENT_ID", 1001).putExtra(X + "name", "Attendance"),
                StudentAttendanceCalendarFargment.TAG, StudentAttendanceCalendarFargment.class, "Attendance");
        route(tag(NewWarningCardFragment.TAG), NewWarningCardFragment.TAG, NewWarningCardFragment.class, "Warning Cards");
        // A tag need not match its class name: AdminNoteFragment is served by
        // AdminContactFragment.
        route(tag("AdminNoteFragment"), "AdminNoteFragment", AdminContactFragment.class, "Admin Note");
        route(tag("StudentLeaveFragment"), "StudentLeaveFragment", StudentLeaveSummaryFragment.class, "Student Leaves");
        route(tag("TeacherLeaveFragment"), "TeacherLeaveFragment", TeacherLeaveSummaryFragment.class, "Teacher Leaves");
    }

    /** Each list's requests are answered (an error, then a dropped connection) only after the screen is gone. */
    @Test
    public void aReplyAfterTheScreenIsGoneIsDropped() throws IOException {
        // Each row gives the role to sign in as, the starting intent and, optionally, a host other
        // than the holder; the HomeworkTabActivity row carries no frag_tag.
        Object[][] screens = {
                {"parent", tag("OfficeContactNumberFragment")}, {"teacher", tag("NoticeForMeListFragment")},
                {"admin", tag("PreviousNoticeFragment")}, {"teacher", tag("PreviousNoticeFragment")},
                {"admin", tag("PreviousNoticeFragment").putExtra(X + "PARENT_ID", "501")},
                {"admin", tag(PreviousWorkFragment.TAG).putExtra(X + "STUDENT_ID", 1001).putExtra("extra_activity_from", "Admin Student List")},
                {"admin", new Intent().putExtra(X + "TEACHER_CLASS_ID", 301).putExtra(X + "TEACHER_ID", "21"), HomeworkTabActivity.class},
                {"admin", tag("StudentListFragment").putExtra(X + "CLASS_ID", 1)},
                {"parent", tag("HomeworkNoticeFragment").putExtra("extra_activity_from", "Homework").putExtra(X + "CALL_FROM", "ALL").putExtra(X + "STUDENT_ID", 1001)},
                {"parent", tag("HomeworkNoticeFragment").putExtra("extra_activity_from", "Notice").putExtra(X + "CALL_FROM", "ALL").putExtra(X + "STUDENT_ID", 1001)},
                {"admin", tag(AllTeacherTimeTableFragment.TAG).putExtra(X + "CLASS_ID", "1")}};
        // Every screen is run once with 401 and once with 0, the error and the dropped connection
        // the comment above describes.
        for (int status : new int[]{401, 0}) {
            for (Object[] screen : screens) {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> host = screen.length > 2 ? (Class<? extends Activity>) screen[2] : FragmentHolderActivity.class;
                answerAfterTheScreenIsGone((String) screen[0], host, (Intent) screen[1], status);
            }
        }
    }

    /**
     * Its onBackPressed result is flipped by the test: true claims the press, so the activity must
     * stay open. It is public and static because the framework re-creates fragments through a
     * no-argument constructor.
     */
    public static class BackConsumer extends BaseFragment {
        boolean consume = true;

        @Override
        public boolean onBackPressed() {
            return consume;
        }
    }

    @Test
    public void backAndUpAskTheHostedBaseFragmentFirst() {
        signIn("admin");
        FragmentHolderActivity activity = Robolectric.buildActivity(FragmentHolderActivity.class,
                tag("StudentLeaveFragment").setClass(context(), FragmentHolderActivity.class)).setup().get();
        BackConsumer consumer = new BackConsumer();
        // Added without a view next to the leave fragment; commitNow makes it present before any
        // press is sent.
        activity.getSupportFragmentManager().beginTransaction().add(consumer, "consumer").commitNow();
        // Back and the first up press are both claimed, so the activity must not finish.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertFalse(activity.isFinishing());
        // Once the fragment declines, up falls through to the activity, which finishes.
        consumer.consume = false;
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
