package com.zenbevel.Fragment;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zenbevel.R;
import com.zenbevel.ServerTestBase;
import com.zenbevel.ui.FragmentHolderActivity;
import com.zenbevel.ui.ViewDetailsActivity;
import com.zenbevel.utils.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The fragment asks for today's ("ALL") or tomorrow's list, so the items it must show are added with those dates. */
public class HomeworkNoticeFragmentTest extends ServerTestBase {

    private static final LocalDate TODAY = LocalDate.now();

    private static String date(LocalDate date, String pattern) {
        return date.format(DateTimeFormatter.ofPattern(pattern, Locale.ENGLISH));
    }

    /** Adds a copy of the first seed work (class 5-A) or notice (school-wide) under another id, title and date. */
    private void add(String array, int id, String title, String dateKey, String date) {
        JsonObject item = server.data().getAsJsonArray(array).get(0).getAsJsonObject().deepCopy();
        item.addProperty("Id", id);
        item.addProperty("Title", title);
        item.addProperty(dateKey, date);
        server.data().getAsJsonArray(array).add(item);
    }

    private FragmentHolderActivity open(String listType, String callFrom) {
        signIn("parent");
        Intent intent = new Intent(context(), FragmentHolderActivity.class).putExtra(X + "frag_tag", "HomeworkNoticeFragment")
                .putExtra("extra_activity_from", listType).putExtra(X + "CALL_FROM", callFrom).putExtra(X + "STUDENT_ID", 1001);
        return Robolectric.buildActivity(FragmentHolderActivity.class, intent).setup().get();
    }

    /** The second page is asked for again after a scroll that failed (offline, or with the token refused). */
    private Intent pageAndOpenTheFirst(FragmentHolderActivity activity, String firstTitle, boolean offline) {
        RecyclerView list = activity.findViewById(R.id.recyclerPreviousWork);
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        assertEquals(firstTitle, texts(list).get(0));
        scrollToTheEndWhileThePageFails(list, offline);
        letRepliesArrive();
        assertTrue(list.getAdapter().getItemCount() >= 20);
        assertEquals(View.VISIBLE, list.getVisibility());
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("", details.getStringExtra(X + "TEACHER_ID"));
        assertFalse(details.getBooleanExtra(X + "is_admin", true));
        return details;
    }

    @Test
    public void aStudentsWorksUpToTodayArePagedAndOpenTheirDetailsAndTheLegendHasNoApprovalStates() {
        for (int i = 0; i < 15; i++) add("Works", 9100 + i, "Today " + i, "CreatedDateTime", date(TODAY, "MM/dd/yyyy") + " 07:00:00");
        add("Works", 9200, "Tomorrow", "CreatedDateTime", date(TODAY.plusDays(1), "MM/dd/yyyy") + " 07:00:00");
        FragmentHolderActivity activity = open("Homework", "ALL");
        assertEquals("Homework", activity.getSupportActionBar().getTitle());
        Intent details = pageAndOpenTheFirst(activity, "Today 14", true);
        assertEquals(Arrays.asList("getHomeworks", "getHomeworks"), server.calls());
        assertEquals(9114, details.getIntExtra(X + "WORK_ID", 0));
        assertEquals("Today 14", details.getStringExtra(AppUtils.EXTRA_TITLE));
        assertEquals("Homework", details.getStringExtra(X + "TYPE"));
        assertEquals("Homework", details.getStringExtra(X + "CALL_FROM"));
        assertEquals("Dec 03, 2026", details.getStringExtra(X + "DATE"));

        shadowOf(activity).clickMenuItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> legend = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(legend.containsAll(Arrays.asList("Homework", "Test", "Assignment", "Save to Calender")));
        assertFalse(legend.contains("Approved"));
    }

    @Test
    public void aStudentsNoticesForTomorrowArePagedAndOpenTheirDetails() {
        for (int i = 0; i < 20; i++) add("Notices", 9300 + i, "Tomorrow " + i, "NoticeDate", date(TODAY.plusDays(1), "MM/dd/yyyy"));
        add("Notices", 9400, "Today", "NoticeDate", date(TODAY, "MM/dd/yyyy"));
        add("Notices", 9299, "Long date", "NoticeDate", date(TODAY.plusDays(1), "MM/dd/yyyy") + " 08:00:00 AM");
        FragmentHolderActivity activity = open("Notice", "Tomorrow");
        assertEquals("Notice", activity.getSupportActionBar().getTitle());
        Intent details = pageAndOpenTheFirst(activity, "Tomorrow 19", false);
        assertEquals(Collections.nCopies(3, "getNotices"), server.calls());
        assertEquals(9319, details.getIntExtra(X + "WORK_ID", 0));
        assertEquals("NOTICE", details.getStringExtra(X + "TYPE"));
        assertEquals("PreviousNoticeFragment", details.getStringExtra(X + "CALL_FROM"));
        assertEquals(date(TODAY.plusDays(1), "MMM dd, yyyy"), details.getStringExtra(X + "DATE"));

        // a date text over 18 characters is sent as no date, not as the one opened before
        RecyclerView list = activity.findViewById(R.id.recyclerPreviousWork);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        click(child(list, "Long date"));
        details = shadowOf(activity).getNextStartedActivity();
        assertEquals(9299, details.getIntExtra(X + "WORK_ID", 0));
        assertNull(details.getStringExtra(X + "DATE"));
    }
}
