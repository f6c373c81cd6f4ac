/*
 * Exercises SearchStudentActivity on a tall screen, so that every matching row is laid out and
 * readable. open signs in a login and builds the activity, and search types into the field and
 * fires the keyboard's search action. names reads the row names in display order. Tests check
 * which students each login may find, the empty and no-match cases, the profile round trip that
 * searches again, and each row button and overflow item. Every helper reads the activity and list
 * fields, so open must run before any of them.
 */
package com.zenbevel.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbevel.Fragment.PreviousWarningCardFragment;
import com.zenbevel.Fragment.PreviousWorkFragment;
import com.zenbevel.R;
import com.zenbevel.ServerTestBase;
import com.zenbevel.model.Student;
import com.zenbevel.utils.PrefUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// A tall screen, so that every row found is laid out.
@Config(qualifiers = "h1200dp")
public class SearchStudentActivityTest extends ServerTestBase {

    /**
     * Reassigned by every open call; search, names and dotOption always act on the latest screen.
     */
    private SearchStudentActivity activity;
    private RecyclerView list;

    /**
     * Signing in comes first so the activity is created under that login's session; a null intent
     * means no extras.
     */
    private void open(String login, Intent intent) {
        signIn(login);
        activity = Robolectric.buildActivity(SearchStudentActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.recyclerSearchStudent);
    }

    /**
     * Setting the text alone sends nothing; the request is triggered by the IME_ACTION_SEARCH
     * editor action.
     */
    private void search(String text) {
        EditText field = activity.findViewById(R.id.edtSearch);
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * Only children the RecyclerView has laid out are read, which is why the class asks for a tall
     * screen; rows below the fold would be missing.
     */
    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.txtName)).getText().toString());
        }
        return names;
    }

    /**
     * option is the popup menu item id (1 to 5 below). Each call taps the first row's dot button
     * again and takes the newest popup before performing the item.
     */
    private Intent dotOption(int option) {
        click(list.getChildAt(0).findViewById(R.id.btn_dot));
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        popup.getMenu().performIdentifierAction(option, 0);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void searchesByNameAndATeacherFindsOnlyTheStudentsOfTheirClasses() {
        open("admin", null);
        // Upper-case MA matches the lower-case "ma" inside every returned surname, so the match
        // ignores case.
        search("MA");
        waitFor(() -> names().size() == 4);
        assertEquals(Arrays.asList("Aarav Sharma", "Aditya Kumar", "Dev Malhotra", "Ishaan Sharma"), names());

        // The teacher login gets three of the admin's four results; the student outside that
        // teacher's classes is dropped.
        open("teacher", null);
        search("MA");
        waitFor(() -> names().size() == 3);
        assertEquals(Arrays.asList("Aarav Sharma", "Aditya Kumar", "Ishaan Sharma"), names());
    }

    @Test
    public void emptyFieldSendsNothingNoMatchShowsNoRecordAndTheCrossClears() {
        open("admin", null);
        search("");
        assertEquals("Please enter name to search.", ShadowToast.getTextOfLatestToast());
        // An empty field only toasts; no request reaches the server at all.
        assertTrue(server.calls().isEmpty());

        search("zzz");
        View noRecord = activity.findViewById(R.id.relative_no_record);
        waitFor(() -> noRecord.getVisibility() == View.VISIBLE);
        assertEquals("No record found.", ShadowToast.getTextOfLatestToast());

        // The cross is visible while the field holds text. Tapping it empties the field and hides
        // the cross again.
        View cross = activity.findViewById(R.id.imageView);
        assertEquals(View.VISIBLE, cross.getVisibility());
        click(cross);
        assertEquals("", ((EditText) activity.findViewById(R.id.edtSearch)).getText().toString());
        assertEquals(View.GONE, cross.getVisibility());
    }

    @Test
    public void aNameExtraSearchesAtOnce() {
        // A name extra starts the search on open without any editor action, and the lower-case
        // "sharma" still finds both students with that surname.
        open("admin", new Intent(context(), SearchStudentActivity.class).putExtra(X + "name", "sharma"));
        waitFor(() -> names().size() == 2);
        assertEquals(Arrays.asList("Aarav Sharma", "Ishaan Sharma"), names());
    }

    @Test
    public void aRowOpensTheProfileAndItsResultSearchesAgain() {
        open("admin", null);
        search("Diya");
        waitFor(() -> names().size() == 1);
        // Tapping a row starts the profile for a result with request code 200, carrying the
        // student id as an int and the whole Student parcelable.
        click(list.getChildAt(0));
        ShadowActivity.IntentForResult profile = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ProfileActivityNew.class.getName(), profile.intent.getComponent().getClassName());
        assertEquals(200, profile.requestCode);
        assertEquals(1002, profile.intent.getIntExtra(X + "STUDENT_ID", 0));
        assertEquals("Diya Patel", ((Student) profile.intent.getParcelableExtra(X + "diary_item")).getName());

        // Returning RESULT_OK for request 200 repeats the search. The wait needs both the second
        // server call and the refilled list, because the list is briefly rebuilt.
        shadowOf(activity).receiveResult(profile.intent, Activity.RESULT_OK, null);
        waitFor(() -> server.calls().size() == 2 && names().size() == 1);
        assertEquals(Arrays.asList("searchStudents", "searchStudents"), server.calls());
    }

    @Test
    public void rowButtonsAndTheDotMenuOpenTheirScreens() {
        open("admin", null);
        search("Aarav");
        waitFor(() -> names().size() == 1);
        View row = list.getChildAt(0);

        // Each row button starts FragmentHolderActivity with a different frag_tag; attendance and
        // homework pass STUDENT_ID as the int 1001.
        click(row.findViewById(R.id.btn_attandance));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FragmentHolderActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("AttendanceReport", intent.getStringExtra(X + "frag_tag"));
        assertEquals(1001, intent.getIntExtra(X + "STUDENT_ID", 0));
        assertEquals("Admin Student List", intent.getStringExtra("extra_activity_from"));

        click(row.findViewById(R.id.btn_homework));
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviousWorkFragment.TAG, intent.getStringExtra(X + "frag_tag"));
        assertEquals(1001, intent.getIntExtra(X + "STUDENT_ID", 0));

        click(row.findViewById(R.id.btn_notice));
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("PreviousNoticeFragment", intent.getStringExtra(X + "frag_tag"));
        // The notice button passes PARENT_ID as a String, not an int.
        assertEquals("501", intent.getStringExtra(X + "PARENT_ID"));

        // Dot menu ids map in order to performance, gallery, warning card, leaves and fees.
        intent = dotOption(1);
        assertEquals(PerformanceActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra(X + "CLASS_ID", 0));
        assertEquals("ParentPerformance", intent.getStringExtra("extra_activity_from"));
        intent = dotOption(2);
        assertEquals(GalleryActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1001, intent.getIntExtra(X + "ID", 0));
        intent = dotOption(3);
        assertEquals(PreviousWarningCardFragment.TAG, intent.getStringExtra(X + "frag_tag"));
        // Here STUDENT_ID is the String "1001", unlike the int sent by the row buttons, so reading
        // it with getIntExtra would give the default.
        assertEquals("1001", intent.getStringExtra(X + "STUDENT_ID"));
        intent = dotOption(4);
        assertEquals(LeaveApplicationsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("StudentLeaves", intent.getStringExtra(X + "CALL_FROM"));
        intent = dotOption(5);
        assertEquals(FeeDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("ZB2020-001", intent.getStringExtra(X + "Student Admission Code"));
    }

    /** Taps the contact number of the first student found; the screen then holds the permission request. */
    private Activity tapContactNumber() {
        open("admin", null);
        search("Aarav");
        waitFor(() -> names().size() == 1);
        click(list.getChildAt(0).findViewById(R.id.txt_contactNumber));
        return activity;
    }

    @Test
    public void callingTheContactNumberAsksForThePermissionFirst() {
        // The toast expected when permission is refused and the dial URI expected once it is
        // granted are both handed to the shared check.
        assertCallAfterPermission(this::tapContactNumber, "Permissions not granted. ", "tel:9845010111");
    }

    @Test
    public void aRefusedTokenToastsTheHttpMessage() {
        open("admin", null);
        // The token is overwritten after the screen opened, and commit writes it synchronously, so
        // the next search carries the refused token and the server's HTTP message is toasted.
        context().getSharedPreferences(PrefUtils.PREFS_NAME, 0).edit().putString("Token", "expired").commit();
        search("Aarav");
        waitFor(() -> "Unauthorized".equals(ShadowToast.getTextOfLatestToast()));
    }
}
