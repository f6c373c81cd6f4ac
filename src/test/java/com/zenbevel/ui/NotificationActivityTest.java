package com.zenbevel.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbevel.R;
import com.zenbevel.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class NotificationActivityTest extends ServerTestBase {

    @Test
    public void launcherListsTheUnreadNotificationsOfTheAdmin() {
        signIn("admin");
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerNotification);
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        assertEquals("Notifications(Unread)", activity.getSupportActionBar().getTitle().toString());
    }
}
