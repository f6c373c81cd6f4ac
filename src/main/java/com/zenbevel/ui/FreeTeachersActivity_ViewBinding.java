/*
 * Butter Knife binding for FreeTeachersActivity. The constructor finds the spinner, the recycler
 * and the no-record layout by id in the given root view and assigns them to the activity's fields.
 * unbind nulls those fields again.
 */
package com.zenbevel.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenbevel.R;

public class FreeTeachersActivity_ViewBinding implements Unbinder {
    private FreeTeachersActivity activity;

    public FreeTeachersActivity_ViewBinding(FreeTeachersActivity activity, View view) {
        this.activity = activity;
        // findRequiredViewAsType throws when the id is missing or the view has another type; the
        // quoted field name appears in that error.
        activity.mSpnDays = Utils.findRequiredViewAsType(view, R.id.spinDays, "field 'mSpnDays'", Spinner.class);
        activity.mRecyclerTeachers = Utils.findRequiredViewAsType(view, R.id.recyclerFreeTeachers, "field 'mRecyclerTeachers'", RecyclerView.class);
        activity.mLayoutNoRecord = Utils.findRequiredViewAsType(view, R.id.relative_no_record, "field 'mLayoutNoRecord'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        FreeTeachersActivity target = activity;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // The activity reference is cleared first, so a second unbind call reaches the
        // IllegalStateException above.
        activity = null;

        target.mSpnDays = null;
        target.mRecyclerTeachers = null;
        target.mLayoutNoRecord = null;
    }
}
