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

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NoticeForMeListFragmentTest extends ServerTestBase {

    @Test
    public void theNoticesSentToTheUserComeInPagesARefusedPageIsAskedAgainAndTheyOpenTheirDetails() {
        // with 10 more school-wide notices: 19 school-wide and 3 to the teacher make 22
        for (int i = 0; i < 10; i++) {
            JsonObject notice = server.data().getAsJsonArray("Notices").get(0).getAsJsonObject().deepCopy();
            notice.addProperty("Id", 9500 + i);
            server.data().getAsJsonArray("Notices").add(notice);
        }
        signIn("teacher");
        Intent intent = new Intent(context(), FragmentHolderActivity.class).putExtra(X + "frag_tag", "NoticeForMeListFragment");
        FragmentHolderActivity activity = Robolectric.buildActivity(FragmentHolderActivity.class, intent).setup().get();
        assertEquals("Notices", activity.getSupportActionBar().getTitle());
        RecyclerView list = activity.findViewById(R.id.recyclerPreviousWork);
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        scrollToTheEndWhileThePageFails(list, false);
        waitFor(() -> list.getAdapter().getItemCount() == 22);
        list.scrollBy(0, 100000);
        waitFor(() -> server.calls().size() == 4);
        letRepliesArrive();
        assertEquals(Collections.nCopies(4, "getNoticesForMe"), server.calls());
        assertEquals(22, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.relative_no_record).getVisibility());

        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(9509, details.getIntExtra(X + "WORK_ID", 0));
        assertEquals("Winter uniform", details.getStringExtra(AppUtils.EXTRA_TITLE));
        assertEquals("NOTICE", details.getStringExtra(X + "TYPE"));
        assertEquals("Dec 01, 2026", details.getStringExtra(X + "DATE"));
        assertEquals("PreviousNoticeFragment", details.getStringExtra(X + "CALL_FROM"));
        assertTrue(details.getBooleanExtra(X + "is_delete", false));
        assertFalse(details.getBooleanExtra(X + "APPROVAL_STATUS", true));
    }
}
