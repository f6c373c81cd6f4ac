/*
 * Checks that NotificationDetailActivity routes a notification by its type string. It starts the
 * matching screen with the notification's id, type, class id, extra data and student id forwarded
 * and "Notification" as the origin, then finishes. An unknown type starts nothing but still
 * finishes, and the open helper builds the same intent for every type.
 */
package com.zenbevel.ui;

import android.content.Intent;

import com.zenbevel.Fragment.PreviousWarningCardFragment;
import com.zenbevel.ServerTestBase;
import com.zenbevel.utils.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NotificationDetailActivityTest extends ServerTestBase {

    @Test
    public void eachTypeOpensItsScreenWithTheForwardedExtras() {
        signIn("parent");
        // Each pair is a type string and the screen class it must start; Notice and Work both go
        // to NotificationViewActivity.
        Object[][] typeAndScreen = {{"Notice", NotificationViewActivity.class}, {"Work", NotificationViewActivity.class},
                {"WCardApproval", AdminWaningCardActivity.class}, {"WCardParent", FragmentHolderActivity.class},
                {"ParentNoteComment", AdminNoteDetailActivity.class}, {"outpass", OutpassActivity.class}};
        for (Object[] pair : typeAndScreen) {
            NotificationDetailActivity activity = open(pair[0].toString());
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(((Class<?>) pair[1]).getName(), next.getComponent().getClassName());
            assertEquals("Notification", next.getStringExtra("extra_activity_from"));
            // The notification id is forwarded as the String "77", and the type is forwarded under
            // NOTICE_TYPE.
            assertEquals("77", next.getStringExtra(X + "ID"));
            assertEquals(pair[0], next.getStringExtra(X + "NOTICE_TYPE"));
            assertEquals("5", next.getStringExtra(X + "CLASS_ID"));
            assertEquals("{\"a\":1}", next.getStringExtra(AppUtils.KEY_EXTRA_DATA));
            assertEquals("1001", next.getStringExtra(X + "STUDENT_ID"));
            assertTrue(activity.isFinishing());
        }

        // WCardParent also sets CALL_FROM to "Dashboard", and the holder built from it must show
        // PreviousWarningCardFragment.
        Intent cards = shadowOf(open("WCardParent")).getNextStartedActivity();
        assertEquals("Dashboard", cards.getStringExtra(X + "CALL_FROM"));
        FragmentHolderActivity holder = Robolectric.buildActivity(FragmentHolderActivity.class, cards).setup().get();
        assertTrue(holder.getSupportFragmentManager().findFragmentByTag(PreviousWarningCardFragment.TAG) instanceof PreviousWarningCardFragment);
    }

    @Test
    public void unknownTypeOpensNothingAndFinishes() {
        // No sign-in is done here, and an unrecognised type such as "Birthday" still leads only to
        // finishing.
        NotificationDetailActivity activity = open("Birthday");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    private NotificationDetailActivity open(String type) {
        Intent intent = new Intent(context(), NotificationDetailActivity.class)
                .putExtra(AppUtils.KEY_NOTIFICATION_TYPE, type)
                .putExtra(AppUtils.KEY_NOTIFICATION_ID, "77")
                .putExtra(AppUtils.KEY_CLASS_ID, "5")
                .putExtra(AppUtils.KEY_EXTRA_DATA, "{\"a\":1}")
                .putExtra(AppUtils.KEY_STUDENT_ID, "1001");
        return Robolectric.buildActivity(NotificationDetailActivity.class, intent).setup().get();
    }
}
