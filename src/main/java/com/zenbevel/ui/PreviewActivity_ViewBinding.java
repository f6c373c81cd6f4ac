/*
 * Connects PreviewActivity to its layout. The constructor looks up each view in source by id and
 * stores it in the matching field of target, and unbind sets every one of those fields back to
 * null. Both methods must list the same fields: a field added to only one of them is either never
 * set or left holding its view after unbind. Only views are bound here; no click listeners are
 * set.
 */
package com.zenbevel.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenbevel.R;

/**
 * Binds PreviewActivity's views by id into its fields, and clears them again on unbind.
 */
public class PreviewActivity_ViewBinding implements Unbinder {
  private PreviewActivity target;

  /**
   * Every lookup is required: an id that is absent from source, or a view that is not of the given
   * class, makes Utils throw with the quoted field description. The binding therefore fails during
   * construction instead of leaving a null field.
   */
  public PreviewActivity_ViewBinding(PreviewActivity target, View source) {
    this.target = target;

    // Field names and ids need not match; for example mTxtlblTime is read from txtTimeC and
    // mTxtFromDate from tvFromDate.
    target.txtDetailsPhoto = Utils.findRequiredViewAsType(source, R.id.txtdetailsphoto, "field 'txtDetailsPhoto'", TextView.class);
    target.mLinearImage = Utils.findRequiredViewAsType(source, R.id.mLinearImage, "field 'mLinearImage'", LinearLayout.class);
    target.mTxtlblTime = Utils.findRequiredViewAsType(source, R.id.txtTimeC, "field 'mTxtlblTime'", TextView.class);
    target.mTxtCreatedDate = Utils.findRequiredViewAsType(source, R.id.txtCreatedDate, "field 'mTxtCreatedDate'", TextView.class);
    target.mTxtSendTo = Utils.findRequiredViewAsType(source, R.id.txtSendTo, "field 'mTxtSendTo'", TextView.class);
    target.mTxtTime = Utils.findRequiredViewAsType(source, R.id.txtTime, "field 'mTxtTime'", TextView.class);
    target.mTxtContent = Utils.findRequiredViewAsType(source, R.id.txtContent, "field 'mTxtContent'", TextView.class);
    target.mTxtSendLayout = Utils.findRequiredViewAsType(source, R.id.txtSendLayout, "field 'mTxtSendLayout'", LinearLayout.class);
    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'mTxtTitle'", TextView.class);
    target.mTxtSubject = Utils.findRequiredViewAsType(source, R.id.txtSubject, "field 'mTxtSubject'", TextView.class);
    target.mTxtTeacher = Utils.findRequiredViewAsType(source, R.id.txtTeacher, "field 'mTxtTeacher'", TextView.class);
    target.mTxtClass = Utils.findRequiredViewAsType(source, R.id.txtClass, "field 'mTxtClass'", TextView.class);
    target.mTxtFromDate = Utils.findRequiredViewAsType(source, R.id.tvFromDate, "field 'mTxtFromDate'", TextView.class);
    target.mTxtDateFrom = Utils.findRequiredViewAsType(source, R.id.txtDateFrom, "field 'mTxtDateFrom'", TextView.class);
    target.mTxtNoticeFor = Utils.findRequiredViewAsType(source, R.id.txtNoticeFor, "field 'mTxtNoticeFor'", TextView.class);
    target.mtxtDummyNoticeFor = Utils.findRequiredViewAsType(source, R.id.txtDummyNoticeFor, "field 'mtxtDummyNoticeFor'", TextView.class);
    target.mTxtType = Utils.findRequiredViewAsType(source, R.id.txtType, "field 'mTxtType'", TextView.class);
    target.mTxtTitleDetail = Utils.findRequiredViewAsType(source, R.id.txtTitleDetail, "field 'mTxtTitleDetail'", TextView.class);
  }

  @Override
  public void unbind() {
    PreviewActivity target = this.target;
    // After the first unbind, target is null, so a second call throws; each binding can be cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its own reference to the activity first and then the activity's references
    // to its views, so after unbind neither object holds the views.
    this.target = null;

    target.txtDetailsPhoto = null;
    target.mLinearImage = null;
    target.mTxtlblTime = null;
    target.mTxtCreatedDate = null;
    target.mTxtSendTo = null;
    target.mTxtTime = null;
    target.mTxtContent = null;
    target.mTxtSendLayout = null;
    target.mTxtTitle = null;
    target.mTxtSubject = null;
    target.mTxtTeacher = null;
    target.mTxtClass = null;
    target.mTxtFromDate = null;
    target.mTxtDateFrom = null;
    target.mTxtNoticeFor = null;
    target.mtxtDummyNoticeFor = null;
    target.mTxtType = null;
    target.mTxtTitleDetail = null;
  }
}
