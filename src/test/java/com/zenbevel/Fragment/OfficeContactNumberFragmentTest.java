package com.zenbevel.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbevel.R;
import com.zenbevel.ServerTestBase;
import com.zenbevel.ui.FragmentHolderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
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

    /** Taps the first contact's phone icon; the host then holds the permission request. */
    private Activity tapPhone() {
        open();
        list.getChildAt(0).findViewById(R.id.imgPhone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    @Test
    public void thePhoneIconCallsTheFirstNumberOnceThePermissionIsGranted() {
        assertCallAfterPermission(this::tapPhone, "Permission not granted. ", "tel:08023456789");
    }
}
