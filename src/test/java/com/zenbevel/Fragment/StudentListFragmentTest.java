/*
 * Checks the student list fragment hosted in FragmentHolderActivity in several situations. These
 * are loading a class from the server in roll order, filtering by the search box, sorting, the row
 * buttons and menus that start other screens, the phone permission flow, and a list handed in
 * through extras. open builds the host and stores it, with its RecyclerView, in two fields that
 * the other helpers read, so every test must open a screen before using them. The helpers act on
 * the first laid-out row, idle the main looper, and read what was started from the host's shadow.
 */
package com.zenbevel.Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zenbevel.R;
import com.zenbevel.ServerTestBase;
import com.zenbevel.model.Student;
import com.zenbevel.ui.FeeDetailsActivity;
import com.zenbevel.ui.FragmentHolderActivity;
import com.zenbevel.ui.GalleryActivity;
import com.zenbevel.ui.LeaveApplicationsActivity;
import com.zenbevel.ui.OutpassActivity;
import com.zenbevel.ui.PerformanceActivity;
import com.zenbevel.ui.ProfileActivityNew;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// A tall screen, so that every student of the class is laid out.
@Config(qualifiers = "h1200dp")
public class StudentListFragmentTest extends ServerTestBase {

    /**
     * The four students of class 1 in roll-number order. Tests compare against this list after
     * every load that should restore that order.
     */
    private static final List<String> BY_ROLL = Arrays.asList("Diya Patel", "Kabir Singh", "Aarav Sharma", "Ananya Gupta");

    private FragmentHolderActivity host;
    private RecyclerView list;

    private void open(Intent intent) {
        // The frag_tag extra is added here, so callers pass only the list's own arguments; the
        // fragment's list uses the recyclerPreviousWork id.
        host = Robolectric.buildActivity(FragmentHolderActivity.class, intent.putExtra(X + "frag_tag", "StudentListFragment")).setup().get();
        list = host.findViewById(R.id.recyclerPreviousWork);
    }

    private void openClass1() {
        signIn("admin");
        open(new Intent(context(), FragmentHolderActivity.class).putExtra(X + "CLASS_ID", 1));
        // Waiting for four laid-out rows, rather than the adapter count, ensures the rows can
        // already be clicked and read.
        waitFor(() -> names().size() == 4);
    }

    /**
     * Only children that are laid out are read, which is why the class runs on a tall screen; the
     * names come back in screen order.
     */
    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.txtName)).getText().toString());
        }
        return names;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent click(int id) {
        // This always acts on the first row, which in roll order is student 1002.
        list.getChildAt(0).findViewById(id).performClick();
        idle();
        return shadowOf(host).getNextStartedActivity();
    }

    private Intent dotOption(int option) {
        // The dot button on the first row opens a popup; the option is performed directly by its
        // menu item id.
        click(R.id.btn_dot);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        popup.getMenu().performIdentifierAction(option, 0);
        idle();
        return shadowOf(host).getNextStartedActivity();
    }

    private void sortBy(int choice) {
        // The fab opens a choice dialog. As the sort test shows, position 0 sorts by roll number
        // and position 1 by name, and the item is clicked by position.
        host.findViewById(R.id.fab).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, choice, choice);
        idle();
    }

    @Test
    public void withoutArgumentsTheListLoadsTheStudents() {
        signIn("admin");
        FragmentHolderActivity holder = Robolectric.buildActivity(FragmentHolderActivity.class).setup().get();
        // Added directly without extras, the fragment has no class id, yet it still makes exactly
        // one getStudents call.
        holder.getSupportFragmentManager().beginTransaction().add(R.id.contentFrame, new StudentListFragment()).commitNow();
        waitFor(() -> server.calls().size() == 1);
        assertEquals("getStudents", server.calls().get(0));
    }

    @Test
    public void listsTheClassByRollNumberWithTheLegendForAdmins() {
        openClass1();
        assertEquals(BY_ROLL, names());

        Toolbar toolbar = host.findViewById(R.id.toolbar);
        // Toolbar item 1 is the legend that admins get; its dialog explains the row icons.
        toolbar.getMenu().performIdentifierAction(1, 0);
        idle();
        Dialog legend = ShadowDialog.getLatestDialog();
        assertTrue(texts(legend.getWindow().getDecorView()).containsAll(Arrays.asList("Attendance", "Notice")));
    }

    @Test
    public void theSearchBoxFiltersByNameAndClearingItBringsTheClassBack() {
        openClass1();
        EditText search = host.findViewById(R.id.edtSearch);
        TextView empty = host.findViewById(android.R.id.empty);
        // Uppercase AR matches only one of the four names, which contains lowercase ar, so the
        // filter ignores case.
        search.setText("AR");
        idle();
        assertEquals(Arrays.asList("Aarav Sharma"), names());

        // With no match, the adapter is empty and the empty view shows.
        search.setText("zz");
        idle();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, empty.getVisibility());

        // Clearing the text restores all four students in roll order and hides the empty view
        // again.
        search.setText("");
        idle();
        assertEquals(BY_ROLL, names());
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void sortsByNameHereAndByRollNumberOnTheServer() {
        openClass1();
        assertIcon(host.findViewById(R.id.fab), R.drawable.ic_sort, "Sort");
        ((EditText) host.findViewById(R.id.edtSearch)).setText("zz");
        sortBy(1);
        assertEquals(Arrays.asList("Aarav Sharma", "Ananya Gupta", "Diya Patel", "Kabir Singh"), names());
        assertEquals(View.GONE, host.findViewById(android.R.id.empty).getVisibility());
        assertEquals(Arrays.asList("getStudents"), server.calls());

        // Sorting by roll number asks the server again, and the list comes back in roll order.
        sortBy(0);
        waitFor(() -> server.calls().size() == 2 && names().equals(BY_ROLL));
    }

    @Test
    public void rowButtonsAndTheDotMenuOpenTheirScreens() {
        openClass1();
        // The homework button opens the student's works in the holder, with the caller label that
        // PreviousWorkFragment uses to choose its student view.
        Intent intent = click(R.id.btn_homework);
        assertEquals(PreviousWorkFragment.TAG, intent.getStringExtra(X + "frag_tag"));
        assertEquals(1002, intent.getIntExtra(X + "STUDENT_ID", 0));
        assertEquals("Admin Student List", intent.getStringExtra("extra_activity_from"));
        intent = click(R.id.btn_attandance);
        assertEquals("AttendanceReport", intent.getStringExtra(X + "frag_tag"));
        assertEquals(1002, intent.getIntExtra(X + "STUDENT_ID", 0));
        // Notice passes the parent id as a string, while homework and attendance pass the student
        // id as an int.
        intent = click(R.id.btn_notice);
        assertEquals("PreviousNoticeFragment", intent.getStringExtra(X + "frag_tag"));
        assertEquals("502", intent.getStringExtra(X + "PARENT_ID"));

        // Dot options 1 to 5 and 7 start the performance, gallery, warning card, leave, fee and
        // outpass screens. The warning card and outpass screens get the student id as a string,
        // and the fee screen gets the admission code.
        intent = dotOption(1);
        assertEquals(PerformanceActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra(X + "CLASS_ID", 0));
        assertEquals(GalleryActivity.class.getName(), dotOption(2).getComponent().getClassName());
        intent = dotOption(3);
        assertEquals(PreviousWarningCardFragment.TAG, intent.getStringExtra(X + "frag_tag"));
        assertEquals("1002", intent.getStringExtra(X + "STUDENT_ID"));
        assertEquals(LeaveApplicationsActivity.class.getName(), dotOption(4).getComponent().getClassName());
        intent = dotOption(5);
        assertEquals(FeeDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("ZB2020-002", intent.getStringExtra(X + "Student Admission Code"));
        intent = dotOption(7);
        assertEquals(OutpassActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1002", intent.getStringExtra(X + "STUDENT_ID"));

        // Tapping the row itself starts the profile for a result; a RESULT_OK reply reloads the
        // class, which is the second getStudents call.
        list.getChildAt(0).performClick();
        idle();
        ShadowActivity.IntentForResult profile = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(ProfileActivityNew.class.getName(), profile.intent.getComponent().getClassName());
        assertEquals(1002, profile.intent.getIntExtra(X + "STUDENT_ID", 0));
        assertEquals(1, profile.intent.getIntExtra(X + "CLASS_ID", 0));
        shadowOf(host).receiveResult(profile.intent, Activity.RESULT_OK, null);
        waitFor(() -> server.calls().size() == 2);
    }

    /** Taps the first student's phone icon; the host then holds the permission request. */
    private Activity tapPhone() {
        // Each call opens the class again, so the denied round and the granted round each start on
        // a fresh host.
        openClass1();
        click(R.id.imgPhone);
        return host;
    }

    @Test
    public void callingAStudentAsksForThePermissionFirst() {
        // The expected intent dials the first student's phone as a tel URI; the denied text is the
        // message shown when the permission is refused.
        assertCallAfterPermission(this::tapPhone, "Permissions not granted. ", "tel:9845010222");
    }

    @Test
    public void aHandedInListIsShownWithoutTheServerOrTheLegend() {
        signIn("admin");
        ArrayList<Student> students = new ArrayList<>();
        students.add(new Gson().fromJson("{\"StudentId\":1007,\"Name\":\"Sara Khan\",\"RollNo\":\"2\"}", Student.class));
        // Students handed in as a parcelable list under diary_item take the place of the server
        // load.
        open(new Intent(context(), FragmentHolderActivity.class).putExtra(X + "CLASS_ID", 2)
                .putParcelableArrayListExtra(X + "diary_item", students));
        idle();
        assertEquals(Arrays.asList("Sara Khan"), names());
        assertTrue(server.calls().isEmpty());
        // The missing menu item 1 shows that the legend is not offered for a handed-in list.
        assertNull(((Toolbar) host.findViewById(R.id.toolbar)).getMenu().findItem(1));
    }
}
