/*
 * Tests the list of earlier notices by building real activities under Robolectric against a local
 * server whose data and call log the tests read and change. Each test signs in as a role and opens
 * either NoticeTabActivity, through openNoticeTab, or FragmentHolderActivity, with class or parent
 * extras. It then waits until the RecyclerView adapter reaches an expected count and checks the
 * titles shown, the server methods called in order, and the intents or dialogs the screen starts.
 */
package com.zenbevel.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.zenbevel.R;
import com.zenbevel.ServerTestBase;
import com.zenbevel.ui.FragmentHolderActivity;
import com.zenbevel.ui.NoticeTabActivity;
import com.zenbevel.ui.ViewDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PreviousNoticeFragmentTest extends ServerTestBase {

    /**
     * setClass keeps any extras the caller already put on the intent, so tests add their own
     * extras first and this adds the shared class 1, teacher-class 301 and "5-A" extras; setup()
     * then runs create, start and resume before returning.
     */
    private NoticeTabActivity openNoticeTab(String login, Intent intent) {
        signIn(login);
        intent.setClass(context(), NoticeTabActivity.class).putExtra(X + "TEACHER_CLASS_ID", 301)
                .putExtra(X + "CLASS_ID", 1).putExtra(X + "CLASS_NAME", "5-A");
        return Robolectric.buildActivity(NoticeTabActivity.class, intent).setup().get();
    }

    @Test
    public void aParentsNoticesOpenTheirDetailsAndReloadForTheParentAfterADelete() {
        signIn("admin");
        Intent intent = new Intent(context(), FragmentHolderActivity.class).putExtra(X + "frag_tag", "PreviousNoticeFragment")
                .putExtra(X + "PARENT_ID", "501").putExtra(X + "name", "Aarav Sharma");
        FragmentHolderActivity activity = Robolectric.buildActivity(FragmentHolderActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.list_recycler_view);
        // school-wide notices and those for the classes of the parent's two children or for the children
        waitFor(() -> list.getAdapter().getItemCount() == 18);
        assertEquals("Notice - Aarav Sharma", activity.getSupportActionBar().getTitle());
        assertEquals("New year greetings", texts(list).get(0));

        // Clicking the first row posts work to the main looper, so the looper is idled before the
        // started intent is read.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("NOTICE", details.getStringExtra(X + "TYPE"));
        assertEquals(5024, details.getIntExtra(X + "WORK_ID", 0));
        assertEquals("Jan 01, 2027", details.getStringExtra(X + "DATE"));
        assertEquals("Dec 16, 2026", details.getStringExtra(X + "SELECTED_DATE"));
        assertEquals("PreviousNoticeFragment", details.getStringExtra(X + "CALL_FROM"));
        assertTrue(details.getBooleanExtra(X + "is_delete", false) && details.getBooleanExtra(X + "APPROVAL_STATUS", false));

        // The notice at index 23 is removed from the server's data directly, not through a
        // deleteNotice call, so the call log afterwards holds only the two list fetches.
        JsonElement deleted = server.data().getAsJsonArray("Notices").get(23);
        server.data().getAsJsonArray("Notices").remove(deleted);
        // Returning RESULT_OK for the details intent makes the screen fetch again; the list then
        // shrinks from 18 to 17 and a different notice comes first.
        shadowOf(activity).receiveResult(details, Activity.RESULT_OK, null);
        waitFor(() -> server.calls().size() == 2);
        waitFor(() -> list.getAdapter().getItemCount() == 17);
        assertEquals(Arrays.asList("getNoticesByParent", "getNoticesByParent"), server.calls());
        assertEquals("Project submission", texts(list).get(0));
    }

    @Test
    public void anAdminsNoticesComeInPagesARefusedPageIsAskedAgainAndAnEmptyLastPageKeepsThem() {
        NoticeTabActivity activity = openNoticeTab("admin", new Intent());
        RecyclerView list = activity.findViewById(R.id.list_recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        // The four calls asserted below are the first page of 20, the refused page, its retry that
        // brings the count to 24, and the page asked after the last scroll.
        scrollToTheEndWhileThePageFails(list, false);
        waitFor(() -> list.getAdapter().getItemCount() == 24);
        // A scroll far past the end asks for one more page; that page adds nothing, so the count
        // stays at 24.
        list.scrollBy(0, 100000);
        waitFor(() -> server.calls().size() == 4);
        letRepliesArrive();
        assertEquals(Collections.nCopies(4, "getNotices"), server.calls());
        assertEquals(24, list.getAdapter().getItemCount());
        // An empty last page must keep the list shown and the empty layout hidden.
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.empty_layout).getVisibility());
    }

    @Test
    public void aTeacherClassShowsTheNoticesTheTeacherSentToItAndTheLegend() {
        NoticeTabActivity activity = openNoticeTab("teacher", new Intent());
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.list_recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        assertEquals("Unit test timetable", texts(list).get(0));
        assertEquals(Collections.singletonList("getNoticesForUser"), server.calls());
        // the legend
        shadowOf(activity).clickMenuItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Save to Calender"));
    }

    @Test
    public void theAddItemOpensNewNoticeThroughTheHolder() {
        // "extra_activity_from" is put without the X prefix, unlike the other extras.
        NoticeTabActivity activity = openNoticeTab("admin", new Intent().putExtra("extra_activity_from", "AdminTeacherNotice")
                .putExtra(X + "TEACHER_ID", "21").putExtra(X + "USer_TEACHER_ID", "121"));
        RecyclerView list = activity.findViewById(R.id.list_recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        // Menu item id 2 starts FragmentHolderActivity; building that activity from the captured
        // intent shows which fragment and arguments the add action passes on.
        shadowOf(activity).clickMenuItem(2);
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(FragmentHolderActivity.class.getName(), add.getComponent().getClassName());
        FragmentHolderActivity holder = Robolectric.buildActivity(FragmentHolderActivity.class, add).setup().get();
        Fragment fragment = holder.getSupportFragmentManager().findFragmentByTag(NewNoticeFragment.TAG);
        assertTrue(fragment instanceof NewNoticeFragment);
        Bundle args = fragment.getArguments();
        assertEquals(1, args.getInt(X + "CLASS_ID"));
        assertEquals(301, args.getInt(X + "TEACHER_CLASS_ID"));
        assertEquals("21", args.getString(X + "TEACHER_ID"));
        // Here X + "DATE" is read as a boolean flag, while the details intent in the first test
        // carries the same key as a date string.
        assertTrue(args.getBoolean(X + "DATE") && args.getBoolean(X + "is_admin"));
        assertEquals("Notice - 5-A", holder.getSupportActionBar().getTitle());
    }
}
