/*
 * Ties four views in the fragment's layout to PreviousNoticeFragment fields and releases them
 * again. The constructor looks up each view by id under source and stores it directly in the
 * target's field. unbind can run once: it drops the target and nulls the same four fields, so the
 * fragment no longer holds the views.
 */
package com.zenbevel.Fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenbevel.R;

/**
 * Binds the notice list, its empty layout and the empty layout's image and text.
 */
public class PreviousNoticeFragment_ViewBinding implements Unbinder {
    private PreviousNoticeFragment target;

    public PreviousNoticeFragment_ViewBinding(PreviousNoticeFragment target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the id is missing from source or the view is of
        // another type.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mTxtEmpty = Utils.findRequiredViewAsType(source, R.id.text_view_empty, "field 'mTxtEmpty'", TextView.class);
        target.mImgHW = Utils.findRequiredViewAsType(source, R.id.image_view_animation, "field 'mImgHW'", ImageView.class);
        target.mLayoutNoRecord = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mLayoutNoRecord'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        PreviousNoticeFragment target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mTxtEmpty = null;
        target.mImgHW = null;
        target.mLayoutNoRecord = null;
    }
}
