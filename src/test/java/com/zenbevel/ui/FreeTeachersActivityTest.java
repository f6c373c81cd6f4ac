/*
 * Checks that the free-teachers screen reloads when a day is picked in its day spinner and then
 * lists exactly the teachers the server reports free that day.
 */
package com.zenbevel.ui;

import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbevel.R;
import com.zenbevel.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class FreeTeachersActivityTest extends ServerTestBase {

    @Test
    public void listsTheTeachersWithNoPeriodOnTheChosenDay() {
        signIn("admin");
        FreeTeachersActivity activity = Robolectric.buildActivity(FreeTeachersActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerFreeTeachers);
        // Waiting for the first load ensures the spinner change below starts a separate reload.
        waitFor(() -> list.getAdapter().getItemCount() > 0);

        ((Spinner) activity.findViewById(R.id.spinDays)).setSelection(6);
        // Spinner position 6 is the day the test calls saturday; exactly these five names must be
        // listed.
        List<String> saturday = Arrays.asList("Priya Nair", "Suresh Iyer", "Kavita Joshi", "Farhan Ali", "Lakshmi Menon");
        waitFor(() -> list.getAdapter().getItemCount() == 5 && texts(list).containsAll(saturday));
        assertEquals("Free Teachers", activity.getSupportActionBar().getTitle().toString());
    }
}
