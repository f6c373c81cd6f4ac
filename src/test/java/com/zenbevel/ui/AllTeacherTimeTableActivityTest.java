/*
 * Exercises the timetable screen in two forms: opened as AllTeacherTimeTableActivity for a class,
 * or hosted as AllTeacherTimeTableFragment in FragmentHolderActivity for a parent. The screen
 * shows a seven-day strip, a date label and the periods of the chosen day. The helpers here open
 * it, tap strip days, pick dates through the material date picker, switch classes and read each
 * row's start time. Tests check the server call used for each role, the order of periods, the
 * session bound on dates, the day kept across a class switch, and the screens that row buttons
 * start.
 */
package com.zenbevel.ui;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.zenbevel.Fragment.AllTeacherTimeTableFragment;
import com.zenbevel.R;
import com.zenbevel.ServerTestBase;
import com.zenbevel.utils.DateUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** AllTeacherTimeTableFragment as ClassListActivity starts it and as FragmentHolderActivity hosts it for a parent. */
@Config(qualifiers = "w800dp-h1000dp") // the whole week strip on screen
public class AllTeacherTimeTableActivityTest extends ServerTestBase {

    /**
     * The class id and name reach the screen as extras, and the name becomes the title.
     */
    private AllTeacherTimeTableActivity open(int classId, String className) {
        Intent intent = new Intent(context(), AllTeacherTimeTableActivity.class)
                .putExtra(X + "CLASS_ID", classId).putExtra(X + "CLASS_NAME", className);
        AllTeacherTimeTableActivity activity = Robolectric.buildActivity(AllTeacherTimeTableActivity.class, intent).setup().get();
        RecyclerView strip = activity.findViewById(R.id.recyclerTime);
        // Ready when the strip shows all seven days, or when the period list has been hidden,
        // which is how an unknown class ends; either way no test starts before the load.
        waitFor(() -> strip.getChildCount() == 7 || activity.findViewById(R.id.recyclerPreviousWork).getVisibility() == View.GONE);
        return activity;
    }

    /** The start times of the rows shown. */
    private static List<String> times(FragmentActivity activity) {
        RecyclerView rows = activity.findViewById(R.id.recyclerPreviousWork);
        List<String> times = new ArrayList<>();
        // Each row's first text is its time range; the part before the first hyphen is the start,
        // as in 09:40 AM-10:25 AM giving 09:40 AM.
        for (int i = 0; i < rows.getChildCount(); i++) times.add(texts(rows.getChildAt(i)).get(0).split("-")[0]);
        return times;
    }

    private static String label(FragmentActivity activity) {
        return ((TextView) activity.findViewById(R.id.date)).getText().toString();
    }

    private static void tapDay(FragmentActivity activity, String day) {
        // The strip row is found by its visible day text.
        click(child(activity.findViewById(R.id.recyclerTime), day));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pickDate(FragmentActivity activity, int year, int month, int day) {
        click(activity.findViewById(R.id.date));
        // The picker is a dialog fragment found by its tag. Selecting the day and clicking its OK
        // button runs the same path as a user. The month is zero based, as the Calendar constants
        // are.
        DatePickerDialog picker = (DatePickerDialog) activity.getSupportFragmentManager().findFragmentByTag("Datepickerdialog");
        picker.onDayOfMonthSelected(year, month, day);
        click(picker.getView().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok));
    }

    @Test
    public void showsTheClassTimetableOfTheTappedDaySortedByStartTime() {
        signIn("admin");
        AllTeacherTimeTableActivity activity = open(1, "5-A");
        assertEquals("5-A", activity.getSupportActionBar().getTitle().toString());
        assertEquals(DateUtils.getCurrentDate("MMM dd, yyyy"), label(activity));
        // An admin's class timetable comes from getTeacherTimeTable.
        assertTrue(server.calls().contains("getTeacherTimeTable"));

        tapDay(activity, "Sun");
        // No periods fall on Sunday, so the empty text shows.
        assertEquals(View.VISIBLE, activity.findViewById(android.R.id.empty).getVisibility());
        tapDay(activity, "Sat");
        // Setting the day of week moves today's calendar to the Saturday of the same week, which
        // the tapped strip day must match.
        Calendar saturday = Calendar.getInstance();
        saturday.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
        assertEquals(DateUtils.formatDate("MMM dd, yyyy", saturday.getTimeInMillis()), label(activity));
        // the stand-in sends the 01:15 PM period first
        assertEquals(Arrays.asList("08:00 AM", "08:50 AM", "01:15 PM"), times(activity));
        assertEquals(View.GONE, activity.findViewById(android.R.id.empty).getVisibility());
    }

    @Test
    public void datePickerMovesTheStripToAPickedDateInTheSessionOnly() {
        signIn("admin");
        AllTeacherTimeTableActivity activity = open(1, "5-A");
        String shown = label(activity);

        pickDate(activity, 2027, Calendar.JUNE, 1);
        // A date outside the session is refused with a toast and leaves the label on the previous
        // date.
        assertEquals("Time table is not available for this session.", ShadowToast.getTextOfLatestToast());
        assertEquals(shown, label(activity));

        pickDate(activity, 2026, Calendar.DECEMBER, 14); // a Monday
        assertEquals("Dec 14, 2026", label(activity));
        // Monday's periods, sorted by start time.
        assertEquals(Arrays.asList("08:00 AM", "09:40 AM", "10:45 AM", "12:25 PM"), times(activity));
        // The strip now shows the week of the picked date, from Sunday the 13th to Saturday the
        // 19th.
        assertTrue(texts(activity.findViewById(R.id.recyclerTime)).containsAll(Arrays.asList("13", "14", "19")));
    }

    @Test
    public void classSwitcherLoadsAnotherClassForThePickedDate() {
        signIn("admin");
        AllTeacherTimeTableActivity activity = open(1, "5-A");
        // For admins the fab is the class switcher.
        assertIcon(activity.findViewById(R.id.fab), R.drawable.ic_class, "Choose class");
        pickDate(activity, 2026, Calendar.DECEMBER, 19); // a Saturday

        AlertDialog classes = switcher(activity);
        // Six classes are offered, and item 4 is 9-A.
        assertEquals(6, classes.getListView().getCount());
        classes.getListView().performItemClick(null, 4, 4); // "9-A"
        // Waits for both the new title and the reloaded rows, since the switch reloads from the
        // server.
        waitFor(() -> "9-A".equals(activity.getSupportActionBar().getTitle().toString()) && times(activity).equals(Arrays.asList("09:40 AM")));
        // The choice is also stored in the activity's static selectedClassId; 9-A has id 5.
        assertEquals(5, AllTeacherTimeTableActivity.selectedClassId);
        // The picked date survives the switch.
        assertEquals("Dec 19, 2026", label(activity));
        // One row's texts are its time range, the class with subject, and the teacher's name.
        assertEquals(Arrays.asList("09:40 AM-10:25 AM", "9-A - Computer Science", "Neha Kapoor"),
                texts(activity.findViewById(R.id.recyclerPreviousWork)));

        // a day tapped in the strip is the one a switch keeps; a day without periods shows the empty text
        tapDay(activity, "Sun");
        RecyclerView strip = activity.findViewById(R.id.recyclerTime);
        // A switch gives the strip a new adapter, so the old one is kept to tell when the reload
        // has landed.
        RecyclerView.Adapter<?> before = strip.getAdapter();
        switcher(activity).getListView().performItemClick(null, 0, 0); // "5-A"
        waitFor(() -> strip.getAdapter() != before);
        // Dec 13 is the Sunday tapped earlier, kept across the switch back to 5-A.
        assertEquals("Dec 13, 2026", label(activity));
        assertEquals(Arrays.asList(), times(activity));
        assertEquals(View.VISIBLE, activity.findViewById(android.R.id.empty).getVisibility());
    }

    /** Opens the class switcher, once the class list has arrived. */
    private AlertDialog switcher(AllTeacherTimeTableActivity activity) {
        // The fab is clicked again on every pass until an AlertDialog shows, because the switcher
        // opens only once the class list has arrived.
        waitFor(() -> {
            activity.findViewById(R.id.fab).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            return ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing();
        });
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void legendForAdmins() {
        signIn("admin");
        AllTeacherTimeTableActivity activity = open(1, "5-A");
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        assertNotNull(menu.findItem(1));
        // Item 1 is the admin legend; its dialog's texts are read from the decor view.
        menu.performIdentifierAction(1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).containsAll(Arrays.asList("Syllbus", "Work")));
    }

    @Test
    public void rowButtonsAndOptionsOpenTheirScreens() {
        signIn("admin");
        AllTeacherTimeTableActivity activity = open(1, "5-A");
        pickDate(activity, 2026, Calendar.DECEMBER, 12); // a past Saturday
        RecyclerView rows = activity.findViewById(R.id.recyclerPreviousWork);
        // The Mathematics row of 5-A on the picked date.
        View maths = child(rows, "5-A - Mathematics");

        // Homework opens the homework tabs with the row's teacher class and teacher id.
        click(maths.findViewById(R.id.btn_homework));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeworkTabActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(301, next.getIntExtra(X + "TEACHER_CLASS_ID", 0));
        assertEquals("21", next.getStringExtra(X + "TEACHER_ID"));

        click(maths.findViewById(R.id.btn_syllabus));
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SyllabusCoveredNextScreen.class.getName(), next.getComponent().getClassName());
        assertEquals("5-A-Mathematics", next.getStringExtra(X + "CLASS_NAME"));

        click(maths.findViewById(R.id.btn_dot));
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The listener is called directly with item 2 to choose the gallery, which gets the
        // teacher id as an int.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(2));
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(21, next.getIntExtra(X + "ID", 0));

        // The category icon opens a choice dialog. Item 5 is attendance, which gets the label's
        // date and DATE false.
        click(maths.findViewById(R.id.img_category));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 5, 5); // Attendance
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AttendanceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(label(activity), next.getStringExtra(X + "SELECTED_DATE"));
        assertFalse(next.getBooleanExtra(X + "DATE", true));

        // Tapping the row itself opens the teacher's profile.
        click(maths);
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TeacherProfileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("21", next.getStringExtra(X + "TEACHER_ID"));
    }

    @Test
    public void parentSeesTheStudentTimetableWithoutTheClassSwitcher() {
        signIn("parent");
        // The parent route passes CLASS_ID as a string, unlike the activity route's int.
        Intent intent = new Intent(context(), FragmentHolderActivity.class)
                .putExtra(X + "frag_tag", AllTeacherTimeTableFragment.TAG).putExtra(X + "CLASS_ID", "1");
        FragmentHolderActivity activity = Robolectric.buildActivity(FragmentHolderActivity.class, intent).setup().get();
        // The fragment's view may not exist on the first pass, so the strip is checked for null
        // before its children are counted.
        waitFor(() -> activity.findViewById(R.id.recyclerTime) != null
                && ((RecyclerView) activity.findViewById(R.id.recyclerTime)).getChildCount() == 7);
        assertEquals("Timetable", activity.getSupportActionBar().getTitle().toString());
        // A parent's timetable comes only from getStudentTimeTable, and the class switcher is
        // hidden.
        assertTrue(server.calls().contains("getStudentTimeTable"));
        assertFalse(server.calls().contains("getTeacherTimeTable"));
        assertEquals(View.GONE, activity.findViewById(R.id.fab).getVisibility());

        tapDay(activity, "Sat");
        assertEquals(Arrays.asList("08:00 AM", "08:50 AM", "01:15 PM"), times(activity));
    }

    @Test
    public void unknownClassShowsTheEmptyView() {
        signIn("admin");
        // Class 99 has no timetable, so open returns once the period list is hidden.
        AllTeacherTimeTableActivity activity = open(99, "99");
        assertEquals(View.GONE, activity.findViewById(R.id.recyclerPreviousWork).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(android.R.id.empty).getVisibility());
    }
}
