/*
 * Binds OfficeContactNumberFragment's list and empty-text fields to views found by id, including
 * the platform id android.R.id.empty, and sets them back to null on unbind.
 */
package com.zenbevel.Fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenbevel.R;

public class OfficeContactNumberFragment_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and unbind.
     */
    private OfficeContactNumberFragment target;

    public OfficeContactNumberFragment_ViewBinding(OfficeContactNumberFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerPreviousWork, "field 'mRecyclerView'", RecyclerView.class);
        target.mTxtEmpty = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'mTxtEmpty'", TextView.class);
    }

    @Override
    public void unbind() {
        OfficeContactNumberFragment target = this.target;
        // Calling unbind twice throws, since the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mTxtEmpty = null;
    }
}
