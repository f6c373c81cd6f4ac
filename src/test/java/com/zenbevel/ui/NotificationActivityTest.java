/*
 * Drives NotificationActivity against the test server's notification data. It covers the first
 * unread page, paging on scroll, category menu reloads, the Unread/Read/All filter dialog, tap
 * routing by notification type, the empty layout and the offline toast. The helpers share one
 * pattern: row scrolls to a position and idles so that a view holder exists, title and bold read
 * that row, and tap clicks it and returns the intent it started. server.calls() records request
 * names, so tests can count fetches, and notification reads server.data() to check the effect of a
 * request on the server side.
 */
package com.zenbevel.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenbevel.Fragment.PreviousWarningCardFragment;
import com.zenbevel.Fragment.StudentAttendanceCalendarFargment;
import com.zenbevel.R;
import com.zenbevel.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NotificationActivityTest extends ServerTestBase {

    @Test
    public void launcherListsTheUnreadNotificationsOfTheAdmin() {
        signIn("admin");
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerNotification);
        // A fresh launch shows 20 rows, and its title shows that Unread is the starting filter.
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        assertEquals("Notifications(Unread)", activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageUntilAShortOne() {
        signIn("admin");
        RecyclerView list = launch().findViewById(R.id.recyclerNotification);
        waitFor(() -> list.getAdapter().getItemCount() == 20);

        // Scrolling to index 19, the last row of a 20-row page, asks for the next page. The server
        // holds 24, so 4 rows are appended and index 23 is the last.
        list.scrollToPosition(19);
        waitFor(() -> list.getAdapter().getItemCount() == 24);
        assertEquals("Leave application", title(list, 23));

        list.scrollToPosition(23);
        // The second page had only 4 rows, fewer than 20, so reaching its end must not fetch
        // again; the request count stays at 2.
        idle();
        assertEquals(2, server.calls().stream().filter("getNotifications"::equals).count());
    }

    @Test
    public void categoryMenuReloadsThatCategory() {
        signIn("admin");
        NotificationActivity activity = launch();
        RecyclerView list = activity.findViewById(R.id.recyclerNotification);
        waitFor(() -> list.getAdapter().getItemCount() == 20);

        // Each pair is a menu item id and the row count its category should load, for example
        // action_leave with 3. action_all brings the list back to the 20-row first page.
        int[][] itemAndCount = {{R.id.action_messages, 6}, {R.id.action_cards, 5}, {R.id.action_leave, 3},
                {R.id.action_other, 10}, {R.id.action_all, 20}};
        for (int[] pair : itemAndCount) {
            activity.onOptionsItemSelected(new RoboMenuItem(pair[0]));
            // The lambda captures pair, which is a fresh variable on each loop pass, so each wait
            // checks that pass's count.
            waitFor(() -> list.getAdapter().getItemCount() == pair[1]);
        }
    }

    @Test
    public void readStatusFilterReloadsAndRetitles() {
        signIn("admin");
        NotificationActivity activity = launch();
        RecyclerView list = activity.findViewById(R.id.recyclerNotification);
        waitFor(() -> list.getAdapter().getItemCount() == 20);

        assertIcon(activity.findViewById(R.id.fab), R.drawable.ic_filter, "Filter");
        // Choice 1 is Read, giving 8 rows and a "(Read)" title; choice 2 is All, giving a full
        // 20-row page.
        filter(activity, 1);
        waitFor(() -> list.getAdapter().getItemCount() == 8);
        assertEquals("Notifications(Read)", activity.getSupportActionBar().getTitle().toString());
        filter(activity, 2);
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        assertEquals("Notifications(All)", activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void tappingAnUnreadWorkMarksItReadAndOpensTheWork() {
        signIn("admin");
        NotificationActivity activity = launch();
        RecyclerView list = activity.findViewById(R.id.recyclerNotification);
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        assertEquals("New work", title(list, 0));
        // Unread rows have a bold title, and the bold flag is what the later check uses to see the
        // row turn read.
        assertTrue(bold(list, 0));

        // The started intent carries 4013, the work item's id, while the read flag is set on
        // notification record 9032. The intent's id and the notification's id are two separate
        // numbers.
        Intent intent = tap(activity, list, 0);
        assertEquals(ViewDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(4013, intent.getIntExtra(X + "ID", 0));
        assertEquals("Work", intent.getStringExtra(X + "CALL_FROM"));
        // Marking read finishes only after the server answers, so the test waits for the bold
        // style to go before checking that IsRead is true in the server data.
        waitFor(() -> !bold(list, 0));
        assertTrue(notification(9032).get("IsRead").getAsBoolean());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_all));
        // Reloading All after the tap must give a full page whose first row is "Homework
        // submitted".
        waitFor(() -> list.getAdapter().getItemCount() == 20 && title(list, 0).equals("Homework submitted"));
    }

    @Test
    public void noticeLeaveAndCardTypesOpenTheirScreens() {
        signIn("admin");
        NotificationActivity activity = launch();
        RecyclerView list = activity.findViewById(R.id.recyclerNotification);
        waitFor(() -> list.getAdapter().getItemCount() == 20);

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_messages));
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        Intent notice = tap(activity, list, 0);
        assertEquals(ViewDetailsActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals(5020, notice.getIntExtra(X + "ID", 0));
        assertEquals("Notice", notice.getStringExtra(X + "CALL_FROM"));

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_leave));
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // Rows in the same leave category route in two ways: row 2 goes to FragmentHolderActivity
        // with StudentLeaveFragment and student 1003, and row 0 goes to LeaveApplicationsActivity.
        Intent leave = tap(activity, list, 2);
        assertEquals(FragmentHolderActivity.class.getName(), leave.getComponent().getClassName());
        assertEquals("StudentLeaveFragment", leave.getStringExtra(X + "frag_tag"));
        assertEquals(1003, leave.getIntExtra(X + "STUDENT_ID", 0));
        assertEquals("Notification", leave.getStringExtra("extra_activity_from"));
        assertEquals(LeaveApplicationsActivity.class.getName(), tap(activity, list, 0).getComponent().getClassName());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_cards));
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        Intent card = tap(activity, list, 4);
        assertEquals(WarningCardDetailActivity.class.getName(), card.getComponent().getClassName());
        // A warning card row opens WarningCardDetailActivity with card type "A" and card id 802.
        assertEquals("A", card.getStringExtra(X + "card_type"));
        assertEquals("Notification", card.getStringExtra(X + "CALL_FROM"));
        assertEquals(802, card.getIntExtra(X + "ID", 0));
    }

    @Test
    public void warningCardAndAttendanceTypesOpenTheirFragmentsInTheHolder() {
        signIn("parent");
        NotificationActivity activity = launch();
        RecyclerView list = activity.findViewById(R.id.recyclerNotification);
        waitFor(() -> list.getAdapter().getItemCount() == 5);

        // The card route puts the student id as the String "1001", while the attendance route
        // below puts it as the int 1001. Each value is only readable with the matching getter.
        Intent card = tap(activity, list, 4);
        assertEquals("1001", card.getStringExtra(X + "STUDENT_ID"));
        // Building the holder from the captured intent shows that the intent alone carries enough
        // for the holder to choose the fragment and its title.
        FragmentHolderActivity holder = Robolectric.buildActivity(FragmentHolderActivity.class, card).setup().get();
        assertTrue(holder.getSupportFragmentManager().findFragmentByTag(PreviousWarningCardFragment.TAG) instanceof PreviousWarningCardFragment);
        assertEquals("Warning Cards", holder.getSupportActionBar().getTitle().toString());

        filter(activity, 1);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        Intent attendance = tap(activity, list, 0);
        assertEquals(1001, attendance.getIntExtra(X + "STUDENT_ID", 0));
        holder = Robolectric.buildActivity(FragmentHolderActivity.class, attendance).setup().get();
        assertTrue(holder.getSupportFragmentManager().findFragmentByTag(StudentAttendanceCalendarFargment.TAG) instanceof StudentAttendanceCalendarFargment);
        assertEquals("Attendance", holder.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void noRecordLayoutWhenNothingMatches() {
        signIn("teacher");
        NotificationActivity activity = launch();
        RecyclerView list = activity.findViewById(R.id.recyclerNotification);
        waitFor(() -> list.getAdapter().getItemCount() == 5);

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_leave));
        // A teacher has no leave notifications, so the no-record layout appears and the list is
        // hidden.
        waitFor(() -> activity.findViewById(R.id.relative_no_record).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void noNetworkShowsTheToastAndSendsNothing() {
        signIn("admin");
        // Clearing the active network makes the activity's connectivity check fail before any
        // request is made.
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        launch();
        idle();
        assertEquals("No network connection.", ShadowToast.getTextOfLatestToast());
        // An empty call log proves that the offline path sent nothing to the server.
        assertTrue(server.calls().isEmpty());
    }

    private NotificationActivity launch() {
        return Robolectric.buildActivity(NotificationActivity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row at the position and returns the intent of the screen it started. */
    private static Intent tap(NotificationActivity activity, RecyclerView list, int position) {
        row(list, position).performClick();
        idle();
        // getNextStartedActivity removes the intent from the shadow's queue, so each tap's intent
        // is read once; it is null if the click started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Picks the filter dialog's choice: 0 Unread, 1 Read, 2 All. */
    private static void filter(NotificationActivity activity, int choice) {
        activity.findViewById(R.id.fab).performClick();
        idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("");
        ((AlertDialog) dialog.getDialog()).getListView().performItemClick(null, choice, choice);
        idle();
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so the
        // list is scrolled and idled first.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String title(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.txtTitle)).getText().toString();
    }

    private static boolean bold(RecyclerView list, int position) {
        Typeface typeface = ((TextView) row(list, position).findViewById(R.id.txtTitle)).getTypeface();
        // A missing typeface counts as not bold.
        return typeface != null && typeface.getStyle() == Typeface.BOLD;
    }

    private JsonObject notification(int id) {
        for (JsonElement element : server.data().getAsJsonArray("Notifications")) {
            if (element.getAsJsonObject().get("Id").getAsInt() == id) return element.getAsJsonObject();
        }
        // Returns null when no record has the id, so a wrong id fails the caller with a
        // NullPointerException.
        return null;
    }
}
