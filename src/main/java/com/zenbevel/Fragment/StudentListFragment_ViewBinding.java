package com.zenbevel.Fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.c.b_2;
import butterknife.c.c_2;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zenbevel.R;

/**
 * Binds the fragment's view fields by id and forwards fab clicks to OnClick.
 */
public class StudentListFragment_ViewBinding implements Unbinder {
  private StudentListFragment target;

  private View viewFab;

  public StudentListFragment_ViewBinding(final StudentListFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = c_2.d(source, R.id.recyclerPreviousWork, "field 'mRecyclerView'", RecyclerView.class);
    target.mTxtEmpty = c_2.d(source, android.R.id.empty, "field 'mTxtEmpty'", TextView.class);
    target.mRecyclerTime = c_2.d(source, R.id.recyclerTime, "field 'mRecyclerTime'", RecyclerView.class);
    target.mTxtDate = c_2.d(source, R.id.date, "field 'mTxtDate'", TextView.class);
    // The fab is both a bound field and a click target. Its view is kept in viewFab so a() can
    // remove the listener.
    view = c_2.c(source, R.id.fab, "field 'fab' and method 'OnClick'");
    target.fab = c_2.a(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
    viewFab = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View clicked) {
        target.OnClick(clicked);
      }
    });
    target.edtSearch = c_2.d(source, R.id.edtSearch, "field 'edtSearch'", EditText.class);
  }

  @Override
  public void a() {
    StudentListFragment target = this.target;
    // a() may run only once. A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbinding, these fields are null for any fragment code that still touches them.
    target.mRecyclerView = null;
    target.mTxtEmpty = null;
    target.mRecyclerTime = null;
    target.mTxtDate = null;
    target.fab = null;
    target.edtSearch = null;

    viewFab.setOnClickListener(null);
    viewFab = null;
  }
}
