package com.zenbevel.Fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbevel.R;
import com.zenbevel.ServerTestBase;
import com.zenbevel.ui.FragmentHolderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// A tall screen, so that every contact is laid out.
@Config(qualifiers = "h1200dp")
public class OfficeContactNumberFragmentTest extends ServerTestBase {

    private FragmentHolderActivity host;
    private RecyclerView list;

    private void open() {
        signIn("parent");
        host = Robolectric.buildActivity(FragmentHolderActivity.class, new Intent(context(), FragmentHolderActivity.class)
                .putExtra(X + "frag_tag", "OfficeContactNumberFragment")).setup().get();
        list = host.findViewById(R.id.recyclerPreviousWork);
        waitFor(() -> list.getChildCount() == 5);
    }

    @Test
    public void listsTheSchoolsContacts() {
        open();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.txtName)).getText().toString());
        }
        assertEquals(Arrays.asList("School office", "Anita Rao", "Transport desk", "Accounts", "Sick room"), names);
        assertTrue(texts(list.getChildAt(0)).containsAll(Arrays.asList("Front desk", "080:23456789,080:23456790")));
    }

    /** Taps the first contact's phone icon and returns the permission request it makes. */
    private ShadowActivity.PermissionsRequest tapPhone() {
        open();
        list.getChildAt(0).findViewById(R.id.imgPhone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(host).clearNextStartedActivities();
        return shadowOf(host).getLastRequestedPermission();
    }

    @Test
    public void thePhoneIconCallsTheFirstNumberOnceThePermissionIsGranted() {
        String[] call = {Manifest.permission.CALL_PHONE};
        ShadowActivity.PermissionsRequest request = tapPhone();
        assertEquals(Arrays.asList(call), Arrays.asList(request.requestedPermissions));
        host.onRequestPermissionsResult(request.requestCode, call, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(texts(host.getWindow().getDecorView()).contains("Permission not granted. "));
        assertNull(shadowOf(host).getNextStartedActivity());

        request = tapPhone();
        shadowOf(host.getApplication()).grantPermissions(call);
        host.onRequestPermissionsResult(request.requestCode, call, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent dial = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:08023456789", dial.getData().toString());
    }
}
