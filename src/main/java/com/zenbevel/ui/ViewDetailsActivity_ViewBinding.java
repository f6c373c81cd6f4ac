/*
 * Connects ViewDetailsActivity to its layout. The constructor finds each view by id in source and
 * stores most of them in the activity's fields. For seven views it also sets a listener that
 * forwards the click to the activity's single onClick. Those seven views are kept in this
 * binding's own fields, because unbind still needs them to remove the listeners after the
 * activity's fields have been nulled. unbind runs once; a second call throws.
 */
package com.zenbevel.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenbevel.R;

/**
 * Binds ViewDetailsActivity's views by id into its fields and routes clicks on the download link,
 * the copy and link icons and the three buttons to its onClick. unbind undoes this, once.
 */
public class ViewDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Nulled at the start of unbind; that null value is what marks the binding as cleared.
   */
  private ViewDetailsActivity target;

  /**
   * These are the views that carry a forwarding listener, kept only so unbind can detach it. The
   * copy icon's view is among them although the activity has no field for it.
   */
  private View textDownloadView;
  private View imgCopyView;
  private View imgYouTubeView;
  private View imgStudyLinkView;
  private View btnSubmitHomeworkView;
  private View btnCancelView;
  private View btnSaveView;

  /**
   * target is final because each anonymous listener captures it, so the activity stays reachable
   * from those views until unbind detaches the listeners. Every lookup is required: a missing id
   * or a view of another class makes Utils throw with the quoted description, during construction.
   */
  public ViewDetailsActivity_ViewBinding(final ViewDetailsActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: it holds the raw view so the listener can be set on it, and
    // so it can be kept in the binding's field next to the cast value stored in the activity.
    View view;
    target.txtDetailsPhoto = Utils.findRequiredViewAsType(source, R.id.txtdetailsphoto, "field 'txtDetailsPhoto'", TextView.class);
    target.mLinearImage = Utils.findRequiredViewAsType(source, R.id.mLinearImage, "field 'mLinearImage'", LinearLayout.class);
    target.mtxtDummyNoticeFor = Utils.findRequiredViewAsType(source, R.id.txtDummyNoticeFor, "field 'mtxtDummyNoticeFor'", TextView.class);
    target.mEdtContent = Utils.findRequiredViewAsType(source, R.id.edtContent, "field 'mEdtContent'", EditText.class);
    target.layoutFromDate = Utils.findRequiredViewAsType(source, R.id.layoutFromDate, "field 'layoutFromDate'", LinearLayout.class);
    // Lookups run in this order, so when several views are missing, only the first one reached is
    // reported.
    view = Utils.findRequiredView(source, R.id.btnCancel, "field 'mBtnCancel' and method 'onClick'");
    target.mBtnCancel = Utils.castView(view, R.id.btnCancel, "field 'mBtnCancel'", Button.class);
    btnCancelView = view;
    // DebouncingOnClickListener ignores a further click on any view that uses it until the first
    // click's handling has been reset on the main thread, so a quick double tap calls onClick only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // All seven listeners call the same onClick with the clicked view, so the activity has to
        // tell them apart by that view's id.
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSave, "field 'mBtnSave' and method 'onClick'");
    target.mBtnSave = Utils.castView(view, R.id.btnSave, "field 'mBtnSave'", Button.class);
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgYouTube, "field 'imgYouTube' and method 'onClick'");
    target.imgYouTube = Utils.castView(view, R.id.imgYouTube, "field 'imgYouTube'", ImageView.class);
    imgYouTubeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'mTxtTitle'", TextView.class);
    target.mTxtTitleDetail = Utils.findRequiredViewAsType(source, R.id.txtTitleDetail, "field 'mTxtTitleDetail'", TextView.class);
    // The download link is stored in the activity as mTxtDownloadSolution, is read from id
    // textDownload, and is kept here as textDownloadView.
    view = Utils.findRequiredView(source, R.id.textDownload, "field 'mTxtDownloadSolution' and method 'onClick'");
    target.mTxtDownloadSolution = Utils.castView(view, R.id.textDownload, "field 'mTxtDownloadSolution'", TextView.class);
    textDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mTxtTime = Utils.findRequiredViewAsType(source, R.id.txtTime, "field 'mTxtTime'", TextView.class);
    target.mTxtlblTime = Utils.findRequiredViewAsType(source, R.id.txtTimeC, "field 'mTxtlblTime'", TextView.class);
    target.mTxtCreatedDate = Utils.findRequiredViewAsType(source, R.id.txtCreatedDate, "field 'mTxtCreatedDate'", TextView.class);
    target.mTxtSubject = Utils.findRequiredViewAsType(source, R.id.txtSubject, "field 'mTxtSubject'", TextView.class);
    target.mTxtNoticeFor = Utils.findRequiredViewAsType(source, R.id.txtNoticeFor, "field 'mTxtNoticeFor'", TextView.class);
    target.mTxtTeacher = Utils.findRequiredViewAsType(source, R.id.txtTeacher, "field 'mTxtTeacher'", TextView.class);
    target.mTxtClass = Utils.findRequiredViewAsType(source, R.id.txtClass, "field 'mTxtClass'", TextView.class);
    target.mTxtDateFrom = Utils.findRequiredViewAsType(source, R.id.txtDateFrom, "field 'mTxtDateFrom'", TextView.class);
    target.mTxtFromDate = Utils.findRequiredViewAsType(source, R.id.tvFromDate, "field 'mTxtFromDate'", TextView.class);
    target.mTxtType = Utils.findRequiredViewAsType(source, R.id.txtType, "field 'mTxtType'", TextView.class);
    target.mTxtSendTo = Utils.findRequiredViewAsType(source, R.id.txtSendTo, "field 'mTxtSendTo'", TextView.class);
    target.mTxtSendLayout = Utils.findRequiredViewAsType(source, R.id.txtSendLayout, "field 'mTxtSendLayout'", LinearLayout.class);
    target.mTxtContent = Utils.findRequiredViewAsType(source, R.id.txtContent, "field 'mTxtContent'", TextView.class);
    target.txtNote = Utils.findRequiredViewAsType(source, R.id.txtNote, "field 'txtNote'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imgStudyLink, "field 'imgStudyLink' and method 'onClick'");
    target.imgStudyLink = Utils.castView(view, R.id.imgStudyLink, "field 'imgStudyLink'", ImageView.class);
    imgStudyLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSubmitHomework, "field 'btnSubmitHomework' and method 'onClick'");
    target.btnSubmitHomework = Utils.castView(view, R.id.btnSubmitHomework, "field 'btnSubmitHomework'", Button.class);
    btnSubmitHomeworkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The copy icon gets only a listener and no activity field, which is why its description names
    // only the method.
    view = Utils.findRequiredView(source, R.id.img_copy, "method 'onClick'");
    imgCopyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ViewDetailsActivity target = this.target;
    // This guard allows only one unbind; the next call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's fields are nulled first and the listeners removed afterwards; both lists must
    // stay in step with the constructor.
    target.txtDetailsPhoto = null;
    target.mLinearImage = null;
    target.mtxtDummyNoticeFor = null;
    target.mEdtContent = null;
    target.layoutFromDate = null;
    target.mBtnCancel = null;
    target.mBtnSave = null;
    target.imgYouTube = null;
    target.mTxtTitle = null;
    target.mTxtTitleDetail = null;
    target.mTxtDownloadSolution = null;
    target.mTxtTime = null;
    target.mTxtlblTime = null;
    target.mTxtCreatedDate = null;
    target.mTxtSubject = null;
    target.mTxtNoticeFor = null;
    target.mTxtTeacher = null;
    target.mTxtClass = null;
    target.mTxtDateFrom = null;
    target.mTxtFromDate = null;
    target.mTxtType = null;
    target.mTxtSendTo = null;
    target.mTxtSendLayout = null;
    target.mTxtContent = null;
    target.txtNote = null;
    target.imgStudyLink = null;
    target.btnSubmitHomework = null;

    // Removing each listener releases the activity it captured, and each view field is then nulled
    // so this binding holds no views either. A view left out here would keep forwarding clicks to
    // an activity that is no longer bound.
    textDownloadView.setOnClickListener(null);
    textDownloadView = null;
    imgCopyView.setOnClickListener(null);
    imgCopyView = null;
    imgYouTubeView.setOnClickListener(null);
    imgYouTubeView = null;
    imgStudyLinkView.setOnClickListener(null);
    imgStudyLinkView = null;
    btnSubmitHomeworkView.setOnClickListener(null);
    btnSubmitHomeworkView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
  }
}
