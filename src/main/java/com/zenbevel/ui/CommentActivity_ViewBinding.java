/*
 * Assigns each comment-screen view to its CommentActivity field and routes taps on the send icon
 * to the activity's onClick; unbind undoes both. Every lookup is required, so the constructor
 * throws if the layout lacks any of these ids, and it must run after that layout is in place.
 */
package com.zenbevel.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenbevel.R;

/**
 * Binds the comment screen's views to the activity's fields and routes taps on the send icon to
 * its onClick.
 */
public class CommentActivity_ViewBinding implements Unbinder {
    private CommentActivity target;

    /**
     * Kept apart from the target's field so that unbind can still remove the listener after that
     * field is cleared.
     */
    private View imgAddCommentView;

    public CommentActivity_ViewBinding(final CommentActivity target, View source) {
        this.target = target;

        View view;
        target.mEdtAddComment = Utils.findRequiredViewAsType(source, R.id.edtAddComment, "field 'mEdtAddComment'", EditText.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerPreviousWork, "field 'mRecyclerView'", RecyclerView.class);
        target.mActionBarToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mActionBarToolbar'", Toolbar.class);
        target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
        target.mLayoutNoRecord = Utils.findRequiredViewAsType(source, R.id.relative_no_record, "field 'mLayoutNoRecord'", RelativeLayout.class);
        // Looked up as a plain View first because the same view also gets the click listener; the
        // cast to ImageView follows.
        view = Utils.findRequiredView(source, R.id.imgAddComment, "field 'mImgAddComment' and method 'onClick'");
        target.mImgAddComment = Utils.castView(view, R.id.imgAddComment, "field 'mImgAddComment'", ImageView.class);
        imgAddCommentView = view;
        // The debouncing listener ignores taps that come before the main thread handles its next
        // message after an accepted tap, so a fast double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.mImgHW = Utils.findRequiredViewAsType(source, R.id.image_no_record, "field 'mImgHW'", ImageView.class);
        target.mTxtEmpty = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'mTxtEmpty'", TextView.class);
    }

    @Override
    public void unbind() {
        CommentActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEdtAddComment = null;
        target.mRecyclerView = null;
        target.mActionBarToolbar = null;
        target.mSwipeLayout = null;
        target.mLayoutNoRecord = null;
        target.mImgAddComment = null;
        target.mImgHW = null;
        target.mTxtEmpty = null;

        // Removing the listener drops the anonymous class's hold on the activity, so the view no
        // longer keeps it alive.
        imgAddCommentView.setOnClickListener(null);
        imgAddCommentView = null;
    }
}
