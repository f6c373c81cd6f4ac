/*
 * Connects SearchStudentActivity's annotated fields to views in the layout and forwards clicks on
 * the search field and the cross image to the activity's onClick. The constructor fills the
 * target's four view fields by id and adds debouncing click listeners to the two clickable views.
 * It keeps those two views so that unbind can later detach the listeners and null every field.
 * After one unbind the target reference is null, so a second call throws.
 */
package com.zenbevel.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenbevel.R;

public class SearchStudentActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind and then used to detect a repeated unbind.
     */
    private SearchStudentActivity target;
    /**
     * Kept only so that unbind can remove the click listener added here.
     */
    private View edtSearchView;
    private View imgCrossView;

    public SearchStudentActivity_ViewBinding(SearchStudentActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing from the layout, and the description
        // string names the field and the method in that error.
        view = Utils.findRequiredView(source, R.id.edtSearch, "field 'edtSearch' and method 'onClick'");
        target.edtSearch = Utils.castView(view, R.id.edtSearch, "field 'edtSearch'", EditText.class);
        edtSearchView = view;
        // A debouncing listener drops rapid repeated clicks before it forwards one to the
        // activity's onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.imageView, "field 'imgCross' and method 'onClick'");
        target.imgCross = Utils.castView(view, R.id.imageView, "field 'imgCross'", ImageView.class);
        imgCrossView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // These two views get a type-checked lookup and no click listener.
        target.mLayoutNoRecord = Utils.findRequiredViewAsType(source, R.id.relative_no_record, "field 'mLayoutNoRecord'", RelativeLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerSearchStudent, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        // The target is read into a local first so that the field can be cleared before its views
        // are nulled.
        SearchStudentActivity target = this.target;
        if (target == null) {
            // A second unbind finds the target already null and throws.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.edtSearch = null;
            target.imgCross = null;
            target.mLayoutNoRecord = null;
            target.mRecyclerView = null;
            // Removing the listeners means the views no longer keep a reference back to the
            // activity through them.
            edtSearchView.setOnClickListener((View.OnClickListener) null);
            edtSearchView = null;
            imgCrossView.setOnClickListener((View.OnClickListener) null);
            imgCrossView = null;
        }
    }
}
