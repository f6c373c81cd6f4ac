/*
 * Connects a ChangePasswordActivity to its views. The constructor looks up the old, new and
 * confirm password EditTexts and the toolbar in the given source view, and stores them in the
 * activity's fields. It then sends taps on the change-password button to the activity's onClick
 * through a debouncing listener, which drops rapid repeat clicks. unbind() undoes this once,
 * nulling the fields and detaching the listener.
 */
package com.zenbevel.ui;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenbevel.R;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
  private ChangePasswordActivity target;

  private View btnChangePwdView;

  public ChangePasswordActivity_ViewBinding(final ChangePasswordActivity target, View source) {
    this.target = target;

    View view;
    target.mEdtOldPwd = Utils.findRequiredViewAsType(source, R.id.edtOldPwd, "field 'mEdtOldPwd'", EditText.class);
    target.mEdtNewPwd = Utils.findRequiredViewAsType(source, R.id.edtNewPwd, "field 'mEdtNewPwd'", EditText.class);
    target.mEdtConfirmPwd = Utils.findRequiredViewAsType(source, R.id.edtConfirmPwd, "field 'mEdtConfirmPwd'", EditText.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // findRequiredView throws, naming the quoted description, if the id is absent. The button is
    // kept in a field so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.btnChangePwd, "method 'onClick'");
    btnChangePwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ChangePasswordActivity target = this.target;
    // A second unbind() throws here, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEdtOldPwd = null;
    target.mEdtNewPwd = null;
    target.mEdtConfirmPwd = null;
    target.toolbar = null;

    btnChangePwdView.setOnClickListener(null);
    btnChangePwdView = null;
  }
}
