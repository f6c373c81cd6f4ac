package com.zenbevel.ui;

import android.content.Intent;

import com.zenbevel.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertNotNull;

public class PerformanceActivityTest extends ServerTestBase {

    @Test
    public void opensFromTheStudentListsWithItsViewsBound() {
        signIn("admin");
        Intent intent = new Intent(context(), PerformanceActivity.class).putExtra(X + "STUDENT_ID", 1001)
                .putExtra(X + "CLASS_ID", 1).putExtra("extra_activity_from", "ParentPerformance")
                .putExtra(X + "CLASS_NAME", "Aarav Sharma");
        PerformanceActivity activity = Robolectric.buildActivity(PerformanceActivity.class, intent).setup().get();
        assertNotNull(activity.mRecyclerView);
        assertNotNull(activity.mLayoutNoRecord);
        assertNotNull(activity.mLayout);
        assertNotNull(activity.mTxtEmpty);
        assertNotNull(activity.mImgHW);
    }
}
