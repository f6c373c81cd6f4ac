/*
 * Tests TimeTableActivity's week strip, its periods list, date picker, entry menu and info legend
 * on a screen wide enough for all seven days. open builds the activity and waits until the strip
 * holds seven children before anything is tapped. tapDay, pickDate and openPicker drive the
 * screen, while rows and label read back the periods and the date label. A teacher opens their own
 * timetable with no extras, while an admin passes a teacher id and name through openFor.
 */
package com.zenbevel.ui;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.zenbevel.R;
import com.zenbevel.ServerTestBase;
import com.zenbevel.utils.DateUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "w800dp-h1000dp") // the whole week strip on screen
public class TimeTableActivityTest extends ServerTestBase {

    /**
     * Seven children means the whole week is bound; tapping a day before that could miss its view.
     */
    private TimeTableActivity open(Intent intent) {
        TimeTableActivity activity = Robolectric.buildActivity(TimeTableActivity.class, intent).setup().get();
        RecyclerView strip = activity.findViewById(R.id.recycler_view_date);
        waitFor(() -> strip.getChildCount() == 7);
        return activity;
    }

    /**
     * Used by the admin tests; the id selects whose periods load and the name goes into the title.
     */
    private TimeTableActivity openFor(int teacherId, String name) {
        return open(new Intent(context(), TimeTableActivity.class).putExtra(X + "TEACHER_ID", teacherId).putExtra(X + "name", name));
    }

    /**
     * The texts alternate between a time row and a class-subject row for each period.
     */
    private static List<String> rows(TimeTableActivity activity) {
        return texts(activity.findViewById(R.id.recycler_view));
    }

    private static String label(TimeTableActivity activity) {
        return ((TextView) activity.findViewById(R.id.txt_date)).getText().toString();
    }

    /**
     * The day is found by its label text among the strip's children, such as "Mon".
     */
    private static void tapDay(TimeTableActivity activity, String day) {
        click(child(activity.findViewById(R.id.recycler_view_date), day));
    }

    private static DatePickerDialog openPicker(TimeTableActivity activity) {
        click(activity.findViewById(R.id.txt_date));
        // The picker is a fragment found by its tag rather than a view, so its state can be read
        // back later.
        return (DatePickerDialog) activity.getSupportFragmentManager().findFragmentByTag("date_dialog");
    }

    /**
     * month is a zero-based Calendar constant. The day is only applied once OK is clicked, which
     * runs the activity's date listener.
     */
    private static void pickDate(TimeTableActivity activity, int year, int month, int day) {
        DatePickerDialog picker = openPicker(activity);
        picker.onDayOfMonthSelected(year, month, day);
        click(picker.getView().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok));
    }

    @Test
    public void teacherSeesHerOwnTimetableForTheTappedDay() {
        signIn("teacher");
        TimeTableActivity activity = open(new Intent(context(), TimeTableActivity.class));
        assertEquals(DateUtils.getCurrentDate("MMM dd, yyyy"), label(activity));

        // Sunday has no periods, so the not-available view shows.
        tapDay(activity, "Sun");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_not_available_view).getVisibility());
        tapDay(activity, "Mon");
        // Setting DAY_OF_WEEK moves within the current week as the default locale defines it,
        // giving the same Monday the strip shows.
        Calendar monday = Calendar.getInstance();
        monday.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        assertEquals(DateUtils.formatDate("MMM dd, yyyy", monday.getTimeInMillis()), label(activity));
        // Three periods give six texts in start-time order: 08:00, 08:50, then 10:45, each
        // followed by its class and subject.
        assertEquals(Arrays.asList("08:00 - 08:45", "5-A - Mathematics", "08:50 - 09:35", "5-B - Mathematics",
                "10:45 - 11:30", "6-A - Mathematics"), rows(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.txt_not_available_view).getVisibility());
    }

    @Test
    public void adminSeesTheNamedTeacherSortedByStartTime() {
        signIn("admin");
        TimeTableActivity activity = openFor(25, "Arjun Mehta");
        // The admin title joins "Time Table - " and the name extra.
        assertEquals("Time Table - Arjun Mehta", activity.getSupportActionBar().getTitle().toString());

        tapDay(activity, "Sat"); // the stand-in sends the 13:15 period first
        assertEquals(Arrays.asList("08:50 - 09:35", "5-A - Hindi", "13:15 - 14:00", "5-A - Hindi"), rows(activity));
    }

    @Test
    public void datePickerMovesTheStripToAPickedDateInTheSessionOnly() {
        signIn("admin");
        TimeTableActivity activity = openFor(25, "Arjun Mehta");
        String shown = label(activity);

        // A date outside the session only toasts; the label keeps the date it showed before.
        pickDate(activity, 2027, Calendar.JUNE, 1);
        assertEquals("Time table is not available for this session.", ShadowToast.getTextOfLatestToast());
        assertEquals(shown, label(activity));

        pickDate(activity, 2026, Calendar.DECEMBER, 17); // a Thursday
        assertEquals("Dec 17, 2026", label(activity));
        // The picked day loads its own periods, here a single Hindi period.
        assertEquals(Arrays.asList("10:45 - 11:30", "5-A - Hindi"), rows(activity));
        // The strip moves to the week of the picked day: 13 and 19 are the ends of the
        // Sunday-to-Saturday week around the 17th.
        assertTrue(texts(activity.findViewById(R.id.recycler_view_date)).containsAll(Arrays.asList("13", "17", "19")));
        // Reopening the picker shows the picked day, so the picker follows the screen's current
        // date.
        assertEquals(17, openPicker(activity).getSelectedDay().getDay());
    }

    @Test
    public void entryOptionsOpenTheirEightScreens() {
        signIn("teacher");
        TimeTableActivity activity = open(new Intent(context(), TimeTableActivity.class));
        tapDay(activity, "Mon");
        View maths = child(activity.findViewById(R.id.recycler_view), "5-A - Mathematics");
        List<String> opened = new ArrayList<>();
        List<Intent> intents = new ArrayList<>();
        // Each pass opens a fresh dialog from the period's menu icon and clicks position option,
        // so position i must start the i-th screen in the list below.
        for (int option = 0; option < 8; option++) {
            click(maths.findViewById(R.id.img_menu));
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(8, dialog.getListView().getCount());
            // A null view is allowed here; the position and id are both the option index.
            dialog.getListView().performItemClick(null, option, option);
            Intent next = shadowOf(activity).getNextStartedActivity();
            // The package prefix is dropped so the names compare as short class names.
            opened.add(next.getComponent().getClassName().replace("com.zenbevel.ui.", ""));
            intents.add(next);
        }
        assertEquals(Arrays.asList("AttendanceActivity", "HomeworkTabActivity", "NoticeTabActivity", "SyllabusCoveredNextScreen",
                "DiaryActivity", "StudentWarningCardListActivity", "StudentWarningCardListActivity", "PerformanceTabActivity"), opened);
        // Attendance gets the period's teacher-class id 301 and the date currently shown in the
        // label.
        Intent attendance = intents.get(0);
        assertEquals(301, attendance.getIntExtra(X + "TEACHER_CLASS_ID", 0));
        assertEquals(label(activity), attendance.getStringExtra(X + "SELECTED_DATE"));
        // extra_activity_from is a boolean on this intent, though other screens send a String
        // under the same key.
        assertTrue(attendance.getBooleanExtra("extra_activity_from", false));
        assertEquals("Dashboard", attendance.getStringExtra(X + "CALL_FROM"));
        // Positions 5 and 6 open the same warning card screen and differ only in card_type, W then
        // A.
        assertEquals("W", intents.get(5).getStringExtra(X + "card_type"));
        assertEquals("A", intents.get(6).getStringExtra(X + "card_type"));
        assertEquals("1", intents.get(7).getStringExtra(X + "CLASS_ID"));
    }

    @Test
    public void infoLegend() {
        signIn("teacher");
        TimeTableActivity activity = open(new Intent(context(), TimeTableActivity.class));
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        // Menu item id 1 is the info item. The main looper is idled so that the legend dialog is
        // shown before its texts are read.
        menu.performIdentifierAction(1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).containsAll(Arrays.asList("Attendance", "Work")));
    }
}
