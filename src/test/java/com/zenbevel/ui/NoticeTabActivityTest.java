/*
 * Checks how NoticeTabActivity lays out announcements. An admin, with or without extras, gets
 * PreviousNoticeFragment alone, the tabs hidden, and the title suffixed with the class name when
 * one is given. A teacher gets Create and Previous tabs whose fragments receive the intent's
 * values plus flags the activity adds. As with the homework screen, setting the static
 * ViewDetailsActivity.shouldRefresh and then resuming must replace the list fragment and clear the
 * flag.
 */
package com.zenbevel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.zenbevel.Fragment.NewNoticeFragment;
import com.zenbevel.Fragment.PreviousNoticeFragment;
import com.zenbevel.R;
import com.zenbevel.ServerTestBase;
import com.zenbevel.utils.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NoticeTabActivityTest extends ServerTestBase {

    @Test
    public void anAdminSeesTheAnnouncementListAloneTitledByTheClass() {
        signIn("admin");
        // 301, 1 and "5-A" are distinct values, so each argument check below can tell which extra
        // it was copied from.
        Intent intent = new Intent(context(), NoticeTabActivity.class).putExtra(X + "TEACHER_CLASS_ID", 301)
                .putExtra(X + "CLASS_ID", 1).putExtra(X + "CLASS_NAME", "5-A");
        ActivityController<NoticeTabActivity> controller = Robolectric.buildActivity(NoticeTabActivity.class, intent).setup();
        NoticeTabActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.tab_layout).getVisibility());
        assertEquals("Announcements - 5-A", activity.getSupportActionBar().getTitle());
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.pagerNew);
        assertTrue(fragment instanceof PreviousNoticeFragment);
        Bundle args = fragment.getArguments();
        assertEquals(301, args.getInt(X + "TEACHER_CLASS_ID"));
        assertEquals(1, args.getInt(X + "CLASS_ID"));
        assertEquals("5-A", args.getString(X + "CLASS_NAME"));
        // is_admin is not in the intent; the activity sets it on the admin path.
        assertTrue(args.getBoolean(X + "is_admin"));

        // after a change in the details screen the list is built again
        ViewDetailsActivity.shouldRefresh = true;
        // Pause and resume are needed because the shouldRefresh flag is read on resume, not when
        // it is set.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // A new fragment instance in pagerNew is the only sign that the list was rebuilt.
        assertNotSame(fragment, activity.getSupportFragmentManager().findFragmentById(R.id.pagerNew));
        assertFalse(ViewDetailsActivity.shouldRefresh);
    }

    @Test
    public void withoutExtrasAnAdminSeesTheAnnouncementList() {
        signIn("admin");
        // With no extras at all the activity still starts. It shows the list, and the title
        // carries no class suffix.
        NoticeTabActivity activity = Robolectric.buildActivity(NoticeTabActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Announcements", activity.getSupportActionBar().getTitle());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.pagerNew) instanceof PreviousNoticeFragment);
    }

    @Test
    public void othersGetCreateAndPreviousTabs() {
        signIn("teacher");
        Intent intent = new Intent(context(), NoticeTabActivity.class).putExtra(X + "TEACHER_CLASS_ID", 301)
                .putExtra(X + "CLASS_ID", 1).putExtra(X + "SUBID", "12").putExtra(X + "DATE", true)
                .putExtra(AppUtils.EXTRA_ADMIN_FLAG, true);
        NoticeTabActivity activity = Robolectric.buildActivity(NoticeTabActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        // The captions here are "Create" and "Previous" in mixed case, unlike the upper-case
        // captions on the homework screen.
        assertEquals("Create", tabs.getTabAt(0).getText());
        assertEquals("Previous", tabs.getTabAt(1).getText());
        assertEquals("Announcements", activity.getSupportActionBar().getTitle());
        Fragment create = activity.getSupportFragmentManager().findFragmentById(R.id.pagerNew);
        assertTrue(create instanceof NewNoticeFragment);
        Bundle args = create.getArguments();
        assertEquals(301, args.getInt(X + "TEACHER_CLASS_ID"));
        assertEquals(1, args.getInt(X + "CLASS_ID"));
        assertEquals("12", args.getString(X + "SUBID"));
        // The DATE extra comes through as DATE, and the intent's EXTRA_ADMIN_FLAG value reaches
        // the fragment under AppUtils.EXTRA_KEY, a different key.
        assertTrue(args.getBoolean(X + "DATE") && args.getBoolean(AppUtils.EXTRA_KEY));

        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment previous = activity.getSupportFragmentManager().findFragmentById(R.id.pagerNew);
        assertTrue(previous instanceof PreviousNoticeFragment);
        assertEquals(301, previous.getArguments().getInt(X + "TEACHER_CLASS_ID"));
        // APPROVAL_STATUS was not in the intent; the activity adds it for the Previous tab.
        assertTrue(previous.getArguments().getBoolean(X + "APPROVAL_STATUS"));
    }
}
