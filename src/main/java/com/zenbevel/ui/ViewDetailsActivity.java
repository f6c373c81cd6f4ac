/*
 * Shows one work item (homework, test and similar) or one notice, and lets the user act on it
 * according to their role. onCreate either fills the screen straight from intent extras or, when
 * only an id extra is given, fetches the item through loadWorkDetails or loadNoticeDetails and
 * fills the same views from the reply. Fields set on either path (contentType, callFrom,
 * canDelete, isApproved, commentsEnabled) decide which buttons show and, through
 * invalidateOptionsMenu and onPrepareOptionsMenu, which toolbar actions show. The Retrofit calls
 * all share one LoadingDialog and end by dismissing it. PDF and document files are cached in a
 * ZenbeVel folder on external storage by two AsyncTasks and opened through a FileProvider URI. The
 * static shouldRefresh flag records that a delete, approve, reject or update succeeded.
 */
package com.zenbevel.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.zenbevel.Fragment.ApprovedWorkFragment;
import com.zenbevel.Fragment.HomeworkNoticeFragment;
import com.zenbevel.Fragment.PreviousNoticeFragment;
import com.zenbevel.Fragment.PreviousWorkFragment;
import com.zenbevel.R;
import com.zenbevel.adapter.BooleanTypeAdapter;
import com.zenbevel.api.ApiClient;
import com.zenbevel.model.Attachment;
import com.zenbevel.model.HomeworkItem;
import com.zenbevel.model.Notice;
import com.zenbevel.model.Recipient;
import com.zenbevel.ui.widget.CircleImageView;
import com.zenbevel.utils.AppUtils;
import com.zenbevel.utils.DateUtils;
import com.zenbevel.utils.FileDownloader;
import com.zenbevel.utils.LoadingDialog;
import com.zenbevel.utils.PrefUtils;

import core.network.NetworkUtils;
import core.base.ui.BaseActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Detail screen for a single work item or notice. The layout comes from getLayoutId, and the views
 * are bound by ButterKnife in onCreate before any of them is used.
 */
public class ViewDetailsActivity extends BaseActivity {

    /**
     * One dialog shared by every request and by both download tasks. Each path shows it before its
     * work starts and dismisses it when a callback or onPostExecute runs; onDestroy dismisses it
     * as well.
     */
    private LoadingDialog progressDialog;
    /**
     * Decides whether toolbar item 2 is visible, and whether tapping it opens CommentActivity or
     * asks the user to enable comments first. It is set from extras, cleared when the from-date is
     * still in the future, and set to true by enableComments or by a fetched item that has
     * comments on.
     */
    private boolean commentsEnabled;
    /**
     * When canDelete is false, this decides whether the delete item (id 1) shows. The touch
     * listener for the content editor is also attached only while this is false.
     */
    private boolean isApproved;
    /**
     * The id of the work or notice. It goes to the server as WorkId, NoticeId or Id in every
     * request. When the bundle lacks the key, Bundle.getInt leaves it at 0.
     */
    private int itemId;
    private boolean canDelete;
    private boolean isAdmin;
    private String teacherId;
    /**
     * The name of the screen that opened this one. onCreate uses it to pick the layout branch, and
     * item 3 uses it to choose between the work and notice seen lists. Every comparison ignores
     * case.
     */
    private String callFrom;
    /**
     * Holds "work", "notice" or "Notice", and starts empty. Checks such as the delete item and the
     * attachment URL folder compare it without regard to case. While it is still empty, the delete
     * item falls back to isApproved.
     */
    private String contentType = "";
    /**
     * The recipient kind, for example "School" or "class". It must be set and non-empty before
     * showRecipients runs, because that method calls equalsIgnoreCase on it.
     */
    private String sendToType;
    /**
     * The name of the solution file. It is used both as the last part of the local ZenbeVel path
     * and as the last part of the UploadedPdf download URL. It stays empty unless extras or the
     * fetched work supply a solution.
     */
    private String solutionFileName = "";
    /**
     * The video id handed to VideoActivity when the YouTube icon is tapped. It is set only if the
     * extras hold AppUtils.KEY_YOUTUBE_ID.
     */
    private String videoId = "";
    /**
     * Chooses between the "Submit Homework" and "View Submitted Homework" labels, and is forwarded
     * to SubmitHomeworkActivity so that screen knows which mode to open in.
     */
    private boolean isWorkSubmitted;
    @BindView(R.id.txtdetailsphoto)
    TextView txtDetailsPhoto;
    @BindView(R.id.mLinearImage)
    LinearLayout mLinearImage;
    @BindView(R.id.txtDummyNoticeFor)
    TextView mtxtDummyNoticeFor;
    @BindView(R.id.edtContent)
    EditText mEdtContent;
    @BindView(R.id.layoutFromDate)
    LinearLayout layoutFromDate;
    @BindView(R.id.btnCancel)
    Button mBtnCancel;
    @BindView(R.id.btnSave)
    Button mBtnSave;
    @BindView(R.id.imgYouTube)
    ImageView imgYouTube;
    @BindView(R.id.txtTitle)
    TextView mTxtTitle;
    @BindView(R.id.txtTitleDetail)
    TextView mTxtTitleDetail;
    @BindView(R.id.textDownload)
    TextView mTxtDownloadSolution;
    @BindView(R.id.txtTime)
    TextView mTxtTime;
    @BindView(R.id.txtTimeC)
    TextView mTxtlblTime;
    @BindView(R.id.txtCreatedDate)
    TextView mTxtCreatedDate;
    @BindView(R.id.txtSubject)
    TextView mTxtSubject;
    @BindView(R.id.txtNoticeFor)
    TextView mTxtNoticeFor;
    @BindView(R.id.txtTeacher)
    TextView mTxtTeacher;
    @BindView(R.id.txtClass)
    TextView mTxtClass;
    @BindView(R.id.txtDateFrom)
    TextView mTxtDateFrom;
    @BindView(R.id.tvFromDate)
    TextView mTxtFromDate;
    @BindView(R.id.txtType)
    TextView mTxtType;
    @BindView(R.id.txtSendTo)
    TextView mTxtSendTo;
    @BindView(R.id.txtSendLayout)
    LinearLayout mTxtSendLayout;
    @BindView(R.id.txtContent)
    TextView mTxtContent;
    @BindView(R.id.txtNote)
    TextView txtNote;

    @BindView(R.id.imgStudyLink)
    ImageView imgStudyLink;
    @BindView(R.id.btnSubmitHomework)
    Button btnSubmitHomework;
    /**
     * The address behind the study-link icon. A tap opens it only if URLUtil accepts it as valid.
     */
    private String studyLinkUrl = "";
    /**
     * Defaults to true. For user type 3 it decides whether the seen-list item (id 3) may show. The
     * caller can turn it off with the enable_is_seen_hide extra.
     */
    private boolean hideSeenEnabled = true;

    /**
     * Static, so its value outlives this activity instance: a screen resumed after finish() can
     * still read it. onCreate resets it to false, and the delete, approve, reject and update
     * success paths set it to true.
     */
    public static boolean shouldRefresh = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_view_details;
    }

    /**
     * One handler for seven views, chosen by view id. The Cancel and Save buttons change meaning
     * with their labels, which onCreate sets. "Reject" and "Approve" mean the approval path,
     * "Update" means an editable draft, and any other Cancel label simply closes the screen.
     */
    @OnClick({R.id.textDownload, R.id.img_copy, R.id.imgYouTube, R.id.imgStudyLink, R.id.btnSubmitHomework, R.id.btnCancel, R.id.btnSave})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.btnSubmitHomework:
                // Hands SubmitHomeworkActivity the work id and the submitted flag, so it can open
                // in either submit or view mode.
                intent = new Intent(this, SubmitHomeworkActivity.class)
                        .putExtra("ZenbeVel.intent.extra.WORK_ID", this.itemId)
                        .putExtra("ZenbeVel.intent.extra.is_work_submitted", isWorkSubmitted);
                startActivity(intent);
                break;
            case R.id.btnCancel:
                // The label is compared rather than a mode field. onCreate writes "Reject" only in
                // its fallback approval branch; otherwise the layout's own text stays and Cancel
                // finishes the activity.
                if (mBtnCancel.getText().toString().equalsIgnoreCase("Reject")) {
                    rejectWork();
                } else {
                    this.finish();
                }
                break;
            case R.id.btnSave:
                // If the Save label is neither "Approve" nor "Update", the tap does nothing.
                if (mBtnSave.getText().toString().equalsIgnoreCase("Approve")) {
                    approveWork();
                } else if (mBtnSave.getText().toString().equalsIgnoreCase("Update")) {
                    updateWorkDescription();
                }
                break;
            case R.id.imgStudyLink:
                // An empty or malformed link fails this check and shows a toast instead of
                // starting a browser intent.
                if (URLUtil.isValidUrl(studyLinkUrl)) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(studyLinkUrl));
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "URL is not valid.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.imgYouTube:
                // Marks the video as a school video and passes the id taken from the extras.
                // videoId stays empty when no YouTube key was given, but the icon is hidden in
                // that case anyway.
                Intent intent1 = new Intent(ViewDetailsActivity.this, VideoActivity.class);
                intent1.putExtra("con_is_video_id", videoId);
                intent1.putExtra("ZenbeVel.intent.extra.IS_SCHOOL_VIDEO", true);
                startActivity(intent1);
                break;
            case R.id.img_copy:
                // Copies the editor's text, which holds the plain description, and uses the same
                // string as both the clip label and the clip text.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(mEdtContent.getText().toString(), mEdtContent.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(ViewDetailsActivity.this, "Text copied.", Toast.LENGTH_SHORT).show();
                break;


            case R.id.textDownload:
                File destFile;
                // Both branches give ZenbeVel/<solutionFileName> under the external storage root,
                // so the extension test does not change the path.
                if (solutionFileName.contains(".pdf")) {
                    destFile = new File(Environment.getExternalStorageDirectory() + "/ZenbeVel/" + solutionFileName);
                } else {
                    destFile = new File(Environment.getExternalStorageDirectory() + "/ZenbeVel/" + solutionFileName);
                }
                // A local copy is opened at once. Without one, the file is downloaded if the
                // network is up, and the download task opens it when it finishes.
                if (destFile.exists()) {
                    Intent intent2 = new Intent(Intent.ACTION_VIEW);
                    // The authority is the package name plus ".provider", which must match the
                    // provider declared for the app. The read-permission flag added below lets the
                    // viewer app read the content URI.
                    Uri uri = FileProvider.getUriForFile(ViewDetailsActivity.this, getApplicationContext()
                            .getPackageName() + ".provider", destFile);
                    // The MIME type comes from the name. For example, "answers.docx" contains
                    // ".doc" and is sent as application/msword, while "answers.pdf" or any name
                    // without ".doc" is sent as application/pdf.
                    intent2.setDataAndType(uri, solutionFileName.contains(".doc") ? "application/msword" : "application/pdf");
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // Checking for a matching activity before startActivity avoids an
                    // ActivityNotFoundException when no viewer is installed; in that case a toast
                    // is shown instead.
                    List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent2, 0);
                    // Installs a VmPolicy built from an empty builder, which sets no detections or
                    // penalties and replaces the process's current VM policy.
                    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                    StrictMode.setVmPolicy(builder.build());
                    if (resInfoList.size() > 0) {
                        startActivity(intent2);
                    } else {
                        Toast.makeText(ViewDetailsActivity.this, "There is no application to show pdf file", Toast.LENGTH_SHORT).show();
                    }
                } else if (NetworkUtils.isNetworkAvailable(ViewDetailsActivity.this)) {
                    // A download starts only for names containing ".pdf" or ".doc". Both kinds
                    // come from the UploadedPdf folder under the stored base URL, and any other
                    // name leaves the tap without effect.
                    if (solutionFileName.contains(".pdf")) {
                        new PdfDownloadTask().execute(PrefUtils.getBaseUrl(this) + "UploadedPdf/" + solutionFileName, solutionFileName);
                    } else if (solutionFileName.contains(".doc")) {
                        new PdfDownloadTask().execute(PrefUtils.getBaseUrl(this) + "UploadedPdf/" + solutionFileName, solutionFileName);
                    }
                } else {
                    Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }


    /**
     * Builds the screen in one of two modes. Without the ID extra, every field comes from the
     * bundle and callFrom picks the layout. With the ID extra, the item is fetched from the server
     * and the views are filled in the callback. The touch listener and the soft-input mode are set
     * last, whichever mode ran.
     */
    @SuppressLint({"RestrictedApi", "ClickableViewAccessibility", "SetTextI18n"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        // Sets the up arrow and a default title. Later branches may replace the title with the
        // item type, a label or a fixed text.
        if (hasToolbar()) {
            Toolbar toolbar = getToolbar();
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
            getSupportActionBar().setTitle("Work Details");
        }

        // Must exist before any branch below calls loadNoticeDetails or markNoticeSeen, since
        // those use it or its callbacks dismiss it.
        progressDialog = new LoadingDialog(this, "Please wait...");
        // Cleared for each new detail screen, so only an action taken here can set it again.
        shouldRefresh = false;

        // Both notice-for views stay hidden on every path; the hidden dummy view only receives
        // text.
        mTxtNoticeFor.setVisibility(View.GONE);
        mtxtDummyNoticeFor.setVisibility(View.GONE);

        Bundle bundle = getIntent().getExtras();
        // With no extras at all, nothing is filled in, contentType stays empty and the screen
        // shows only layout defaults.
        if (bundle != null) {
            if (getIntent().getExtras().containsKey("ZenbeVel.intent.extra.enable_is_seen_hide")) {
                hideSeenEnabled = getIntent().getExtras().getBoolean("ZenbeVel.intent.extra.enable_is_seen_hide");
            }
            if (getIntent().getExtras().containsKey("ZenbeVel.intent.extra.is_work_submitted")) {
                isWorkSubmitted = getIntent().getExtras().getBoolean("ZenbeVel.intent.extra.is_work_submitted");
            }
            // A missing ID key means the caller packed the whole item into the bundle. When it is
            // present, the else branch at the end fetches the item instead.
            if (!getIntent().getExtras().containsKey("ZenbeVel.intent.extra.ID")) {
                if (bundle.containsKey("ZenbeVel.intent.extra.is_admin")) {
                    isAdmin = bundle.getBoolean("ZenbeVel.intent.extra.is_admin");
                }
                if (bundle.containsKey("ZenbeVel.intent.extra.is_delete")) {
                    canDelete = bundle.getBoolean("ZenbeVel.intent.extra.is_delete");
                }
                if (bundle.containsKey("ZenbeVel.intent.extra.TEACHER_ID")) {
                    teacherId = bundle.getString("ZenbeVel.intent.extra.TEACHER_ID");
                }
                // Recipients are shown for user types other than 2 and 4, and only when
                // extra_entity_for is non-empty. showRecipients needs sendToType set because it
                // calls equalsIgnoreCase on it.
                if (PrefUtils.getUserType(this) != 2 && PrefUtils.getUserType(this) != 4) {
                    sendToType = bundle.getString("extra_entity_for");
                    if (sendToType != null && !TextUtils.isEmpty(sendToType)) {
                        ArrayList<Recipient> mSendToObj = bundle.getParcelableArrayList(AppUtils.KEY_RECIPIENTS);
                        showRecipients(mSendToObj);
                    } else {
                        mTxtSendTo.setVisibility(View.GONE);
                    }
                } else {
                    mTxtSendTo.setVisibility(View.GONE);
                }

                // getInt returns 0 when WORK_ID is missing, so the later requests would then send
                // WorkId 0.
                itemId = bundle.getInt("ZenbeVel.intent.extra.WORK_ID");
                getSupportActionBar().setTitle(bundle.getString("ZenbeVel.intent.extra.TYPE"));
                mTxtType.setText(bundle.getString("ZenbeVel.intent.extra.TYPE"));
                // The description goes into both the editor and the read-only text view. The
                // callFrom branch below decides which of the two stays visible.
                mEdtContent.setText(bundle.getString("ZenbeVel.intent.extra.DESCRIPTION"));
                mTxtContent.setText(bundle.getString("ZenbeVel.intent.extra.DESCRIPTION"));
                // Lets links inside the description text be tapped.
                mTxtContent.setMovementMethod(LinkMovementMethod.getInstance());

                // Comments follow the extra, but are forced off when the from-date is later than
                // today's midnight. For example, a from-date of tomorrow parses to tomorrow at
                // 00:00, which is after today's start and disables comments. A from-date of today
                // equals today's start, which is not after it, so comments keep their extra value.
                if (getIntent().getExtras().containsKey("ZenbeVel.intent.extra.enable_comment")) {
                    commentsEnabled = bundle.getBoolean("ZenbeVel.intent.extra.enable_comment");

                    Date todayDate = startOfDay(new Date());
                    if (bundle.containsKey("ZenbeVel.intent.extra.FROM_DATE")) {
                        Date tempDate = DateUtils.getDate("MMM dd, yyyy", bundle.getString("ZenbeVel.intent.extra.FROM_DATE"));
                        // A from-date that cannot be parsed leaves commentsEnabled as the extra
                        // set it.
                        if (tempDate != null) {
                            if (tempDate.after(todayDate)) {
                                commentsEnabled = false;
                            }
                        }
                        // Calling invalidateOptionsMenu makes onPrepareOptionsMenu run again, so
                        // the comment item reflects the adjusted flag.
                        invalidateOptionsMenu();
                    }
                }

                // Only the presence of the key is checked. The icon shows even if the stored id is
                // empty.
                if (getIntent().getExtras().containsKey(AppUtils.KEY_YOUTUBE_ID)) {
                    imgYouTube.setVisibility(View.VISIBLE);

                    videoId = getIntent().getExtras().getString(AppUtils.KEY_YOUTUBE_ID);
                } else {
                    imgYouTube.setVisibility(View.GONE);
                }
                if (getIntent().getExtras().containsKey(AppUtils.KEY_STUDY_LINK)) {
                    studyLinkUrl = getIntent().getExtras().getString(AppUtils.KEY_STUDY_LINK);
                    imgStudyLink.setVisibility(View.VISIBLE);
                } else {
                    imgStudyLink.setVisibility(View.GONE);
                }
                // The solution link shows only when is_solution is true. Its text says "view" if
                // the file already sits in ZenbeVel and "download" otherwise; the click handler
                // makes the same existence test.
                if (getIntent().getExtras().containsKey("ZenbeVel.intent.extra.is_solution")
                        && bundle.getBoolean("ZenbeVel.intent.extra.is_solution")) {
                    mTxtDownloadSolution.setVisibility(View.VISIBLE);
                    solutionFileName = bundle.getString(AppUtils.KEY_SOLUTION_FILE);
                    File solutionFile = new File(Environment.getExternalStorageDirectory() + "/ZenbeVel/" + solutionFileName);
                    if (solutionFile.exists()) {
                        mTxtDownloadSolution.setText("Click here to view solution");
                    } else {
                        mTxtDownloadSolution.setText("Click here to download solution");
                    }
                } else {
                    mTxtDownloadSolution.setVisibility(View.GONE);
                }

                // The title row shows only for a non-empty title, and both the label and the value
                // are toggled together.
                if (getIntent().getExtras().containsKey(AppUtils.KEY_TITLE) && !TextUtils.isEmpty(bundle.getString(AppUtils.KEY_TITLE))) {
                    mTxtTitleDetail.setText(bundle.getString(AppUtils.KEY_TITLE));
                    mTxtTitle.setVisibility(View.VISIBLE);
                    mTxtTitleDetail.setVisibility(View.VISIBLE);
                } else {
                    mTxtTitle.setVisibility(View.GONE);
                    mTxtTitleDetail.setVisibility(View.GONE);
                }

                // Without a date, both the value and its "time" label are removed from the layout.
                if (bundle.containsKey("ZenbeVel.intent.extra.DATE") && !TextUtils.isEmpty(bundle.getString("ZenbeVel.intent.extra.DATE"))) {
                    mTxtTime.setText(bundle.getString("ZenbeVel.intent.extra.DATE"));
                } else {
                    mTxtTime.setVisibility(View.GONE);
                    mTxtlblTime.setVisibility(View.GONE);
                }

                // An empty or missing from-date removes the whole from-date row.
                if (bundle.containsKey("ZenbeVel.intent.extra.FROM_DATE") && !TextUtils.isEmpty(bundle.getString("ZenbeVel.intent.extra.FROM_DATE"))) {
                    mTxtFromDate.setText(bundle.getString("ZenbeVel.intent.extra.FROM_DATE"));
                } else {
                    layoutFromDate.setVisibility(View.GONE);
                }
                mTxtCreatedDate.setText(bundle.getString("ZenbeVel.intent.extra.SELECTED_DATE"));
                mTxtSubject.setText(bundle.getString("ZenbeVel.intent.extra.SUBJECT"));
                mTxtTeacher.setText(bundle.getString("ZenbeVel.intent.extra.TEACHER"));
                mTxtClass.setText(bundle.getString("ZenbeVel.intent.extra.CLASS_NAME"));

                callFrom = bundle.getString("ZenbeVel.intent.extra.CALL_FROM");
                // Read as an int with a default of 0. For PreviousWorkFragment, a missing status
                // therefore takes the editable "Update" branch.
                int mApprovalStatus = bundle.getInt("ZenbeVel.intent.extra.APPROVAL_STATUS");

                mtxtDummyNoticeFor.setText(bundle.getString("extra_entity_for"));
                if (bundle.containsKey("ZenbeVel.intent.extra.APPROVAL_STATUS")) {
                    isApproved = bundle.getBoolean("ZenbeVel.intent.extra.APPROVAL_STATUS");
                }

                // A student-type user (type 2) opening homework sees the submit button and marks
                // the work seen. Type 2 or 3 opening a notice marks the notice seen. Both calls
                // are fire-and-forget.
                if (!TextUtils.isEmpty(callFrom) && callFrom.equalsIgnoreCase("HomeWork") && PrefUtils.getUserType(this) == 2) {
                    if (isWorkSubmitted) {
                        btnSubmitHomework.setText("View Submitted Homework ");
                    } else {
                        btnSubmitHomework.setText("Submit Homework ");
                    }
                    btnSubmitHomework.setVisibility(View.VISIBLE);
                    markWorkSeen();
                } else if (!TextUtils.isEmpty(callFrom) && (callFrom.equalsIgnoreCase("Notice") || callFrom
                        .equalsIgnoreCase("PreviousNoticeFragment")) && (PrefUtils.getUserType(this) == 2 || PrefUtils
                        .getUserType(this) == 3)) {
                    markNoticeSeen();
                }

                // callFrom must be non-null here, since equalsIgnoreCase is called on it directly.
                // Four layouts are possible: an editable or read-only draft for
                // PreviousWorkFragment, read-only for homework lists, notice layout for
                // PreviousNoticeFragment, and Approve/Reject buttons for anything else.
                if (callFrom.equalsIgnoreCase(PreviousWorkFragment.class.getSimpleName())) {
                    contentType = "work";
                    // Status 0 makes the description editable with an Update button. Status 1 or 2
                    // makes it read-only, and status 1 also relabels the time row as "Due Date".
                    // Any other status keeps the layout's default buttons and views.
                    if (mApprovalStatus == 0) {
                        mBtnSave.setVisibility(View.VISIBLE);
                        mBtnSave.setText("Update");

                        // Setting this makes the delete item visible for this draft and keeps the
                        // scroll touch listener off the editor.
                        isApproved = true;

                        mEdtContent.setFocusable(true);
                        mEdtContent.setEnabled(true);
                        // Refreshes the menu now that isApproved has changed.
                        this.invalidateOptionsMenu();

                    } else if (mApprovalStatus == 1 || mApprovalStatus == 2) {

                        if (mApprovalStatus == 1) {
                            mTxtlblTime.setText("Due Date");
                        }

                        mBtnSave.setVisibility(View.GONE);
                        mBtnCancel.setVisibility(View.GONE);
                        mTxtContent.setVisibility(View.VISIBLE);
                        mEdtContent.setVisibility(View.GONE);
                    }
                } else if (callFrom.equalsIgnoreCase(HomeworkNoticeFragment.class.getSimpleName()) || callFrom
                        .equalsIgnoreCase("Homework") || callFrom.equalsIgnoreCase(ApprovedWorkFragment.class.getSimpleName())) {
                    contentType = "work";
                    mBtnSave.setVisibility(View.GONE);
                    mBtnCancel.setVisibility(View.GONE);
                    mTxtContent.setVisibility(View.VISIBLE);
                    mEdtContent.setVisibility(View.GONE);
                } else if (callFrom.equalsIgnoreCase(PreviousNoticeFragment.class.getSimpleName())) {
                    // Lowercase "notice" still matches the case-insensitive checks in the menu and
                    // in showAttachments.
                    contentType = "notice";
                    // The title comes from AppUtils.getLabel for "Announcements" rather than from
                    // the item type.
                    getSupportActionBar().setTitle(AppUtils.getLabel("Announcements"));
                    this.invalidateOptionsMenu();

                    mBtnSave.setVisibility(View.GONE);
                    mBtnCancel.setVisibility(View.GONE);
                    // Notices hide the info block entirely; only the type, content, attachments and
                    // recipients remain.
                    findViewById(R.id.llInfo).setVisibility(View.GONE);
                    mTxtContent.setVisibility(View.VISIBLE);
                    mEdtContent.setVisibility(View.GONE);
                } else {
                    contentType = "work";
                    mBtnSave.setVisibility(View.VISIBLE);
                    mBtnSave.setText("Approve");
                    mBtnCancel.setText("Reject");
                }

                // A null list is accepted: showAttachments then only clears the container.
                ArrayList<Attachment> mAttachments = bundle.getParcelableArrayList("ZenbeVel.intent.extra.IMAGES");
                showAttachments(mAttachments);

            } else {
                // Only CALL_FROM "Work" (any case) takes the work route. Any other value, or no
                // value, is treated as a notice id.
                if (getIntent().getExtras().containsKey("ZenbeVel.intent.extra.CALL_FROM") && getIntent().getExtras().getString("ZenbeVel.intent.extra.CALL_FROM").equalsIgnoreCase
                        ("Work")) {
                    itemId = getIntent().getExtras().getInt("ZenbeVel.intent.extra.ID");
                    callFrom = "work";
                    contentType = "work";
                    // loadWorkDetails neither checks the network nor shows the dialog itself. It
                    // only dismisses the dialog when its callbacks run.
                    loadWorkDetails(getIntent().getExtras().getInt("ZenbeVel.intent.extra.ID"));
                } else {
                    callFrom = "Notice";
                    contentType = "Notice";
                    itemId = getIntent().getExtras().getInt("ZenbeVel.intent.extra.ID");
                    // Notices carry no solution, so the download link is hidden before the fetch
                    // starts.
                    mTxtDownloadSolution.setVisibility(View.GONE);
                    getSupportActionBar().setTitle("Notice Details");
                    loadNoticeDetails(getIntent().getExtras().getInt("ZenbeVel.intent.extra.ID"));
                }
            }
        }

        // Lets the content field scroll inside its scrolling parent
        View.OnTouchListener touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While a finger is on the editor, the scrolling parent is told not to steal the
                // gesture, and on ACTION_UP the parent may intercept again. Returning false lets
                // the EditText handle the event as usual.
                if (v.getId() == R.id.edtContent) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    // ACTION_MASK removes the pointer-index bits, so a lifted pointer still
                    // compares as a plain ACTION_UP.
                    if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
        };
        // Attached only when isApproved is false, so a draft made editable by the status-0 branch
        // does not get it.
        if (!isApproved) {
            mEdtContent.setOnTouchListener(touchListener);
        }

        // The keyboard stays closed when the screen opens, and the window resizes instead of being
        // covered when the keyboard does open.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Returns the same day at 00:00:00.000, using the default Calendar time zone. For example,
     * 14:37:09.512 becomes 00:00:00.000 of that day. onCreate compares the from-date against this
     * value so that any time earlier on the current day still counts as "not after today".
     */
    public static Date startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * Adds three icon-only items with ids 1 (delete), 2 (comment) and 3 (seen list), all shown as
     * actions. onPrepareOptionsMenu then sets which of them are visible.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 1, 1, "").setIcon(getResources().getDrawable(R.drawable.ic_delete_button))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(1, 2, 2, "").setIcon(getResources().getDrawable(R.drawable.ic_comment))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(1, 3, 3, "").setIcon(getResources().getDrawable(R.drawable.ic_eye_white))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Dismisses the shared dialog so it is not left attached to a destroyed window.
        if (progressDialog != null) {
            progressDialog.dismissDialog(this);
        }
        super.onDestroy();
    }

    /**
     * The menu ids match those added in onCreateOptionsMenu. Items 1 and 2 go through a
     * confirmation dialog whenever they would send a request, while item 3 and the up arrow act at
     * once.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            // "notice" and "Notice" both lead to the notice confirmation. Every other contentType,
            // the empty one included, leads to deleteWork.
            if (contentType.equalsIgnoreCase("notice")) {
                new AlertDialog.Builder(this)
                        .setTitle("Confirm")
                        .setMessage("Do you want to delete notice ?")
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteNotice();
                    }
                }).create().show();
            } else {
                new AlertDialog.Builder(this)
                        .setTitle("Confirm")
                        .setMessage("Do you want to delete work ?")
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteWork();
                    }
                }).create().show();
            }
            return true;
        } else if (item.getItemId() == 2) {
            // When comments are already on, CommentActivity receives the caller, item id, teacher
            // id and admin flag. Otherwise, answering Yes calls enableComments, after which the
            // next tap opens the comments.
            if (commentsEnabled) {
                Intent intent1 = new Intent(ViewDetailsActivity.this, CommentActivity.class);
                intent1.putExtra("ZenbeVel.intent.extra.CALL_FROM", callFrom);
                intent1.putExtra("ZenbeVel.intent.extra.WORK_ID", itemId);
                intent1.putExtra("ZenbeVel.intent.extra.TEACHER_ID", teacherId);
                intent1.putExtra("ZenbeVel.intent.extra.is_admin", isAdmin);
                startActivity(intent1);
            } else {
                new AlertDialog.Builder(this)
                        .setTitle("Confirm")
                        .setMessage("Are you want to enable comments for this homework ?")
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        enableComments();
                    }
                }).create().show();
            }
            return true;
        } else if (item.getItemId() == 3) {
            Intent intent;
            // Work, PreviousHomeworkFragment and PreviousWorkFragment open the work seen list.
            // Every other callFrom, "Homework" included, opens NoticeSeenActivity, and both
            // receive the item id and caller.
            if (callFrom.equalsIgnoreCase("Work") || callFrom.equalsIgnoreCase
                    ("PreviousHomeworkFragment") || callFrom
                    .equalsIgnoreCase(PreviousWorkFragment.class.getSimpleName())) {
                intent = new Intent(ViewDetailsActivity.this, WorkSeenActivity.class);
            } else {
                intent = new Intent(ViewDetailsActivity.this, NoticeSeenActivity.class);
            }
            intent.putExtra("ZenbeVel.intent.extra.ID", itemId);
            intent.putExtra("ZenbeVel.intent.extra.CALL_FROM", callFrom);
            startActivity(intent);
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Recomputed after every invalidateOptionsMenu. For example, a user of type 3 viewing work
     * with commentsEnabled false and hideSeenEnabled true sees item 2, forced on for type 3 and
     * work, and item 3. Item 1 is shown if canDelete is true, otherwise if isApproved is true.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // For any contentType, item 1 ends up visible when canDelete is true and the type is work
        // or notice; otherwise its visibility equals isApproved.
        if (contentType.equalsIgnoreCase("work") || contentType.equalsIgnoreCase("notice")) {
            if (canDelete) {
                menu.findItem(1).setVisible(true);
            } else {
                menu.findItem(1).setVisible(isApproved);
            }
        } else {
            menu.findItem(1).setVisible(isApproved);
        }
        // Set from commentsEnabled first, and then possibly forced visible by the type-3 rule
        // below.
        menu.findItem(2).setVisible(commentsEnabled);

        if (contentType.equalsIgnoreCase("work") && PrefUtils.getUserType(this) == 3) {
            menu.findItem(2).setVisible(true);
        }

        // The seen list is offered to user types 1, 9 and 10, and to type 3 unless hideSeenEnabled
        // is off. It needs a work or notice contentType in every case.
        if (PrefUtils.getUserType(this) == 1 || (PrefUtils.getUserType(this) == 3 && hideSeenEnabled) || PrefUtils.getUserType(this) == 9 || PrefUtils.getUserType(this) == 10) {
            if (contentType.equalsIgnoreCase("work") || contentType.equalsIgnoreCase("Notice")) {
                menu.findItem(3).setVisible(true);
            } else {
                menu.findItem(3).setVisible(false);
            }
        } else {
            menu.findItem(3).setVisible(false);
        }
        return true;
    }

    /**
     * Deletes the notice with DbCon and NoticeId after a network check. The body's Status decides
     * the outcome: "OK" only closes the dialog, "Success" shows a toast, sets shouldRefresh and
     * RESULT_OK and finishes, and any other value shows the body's Message. An HTTP error shows
     * the response message.
     */
    private void deleteNotice() {

        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        progressDialog.show();

        JsonObject param = new JsonObject();
        param.addProperty("DbCon", PrefUtils.getDbCon(this));
        param.addProperty("NoticeId", itemId);

        Call<JsonObject> call = ApiClient.getInstance(this).getApiService()
                .deleteNotice(AppUtils.getAuthToken(this), param);
        call.enqueue(new Callback<JsonObject>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // The body must contain a Status field; get returning null would throw before
                    // any branch runs.
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {
                        if (progressDialog != null) {
                            progressDialog.dismissDialog(ViewDetailsActivity.this);
                        }
                        // The early return skips the dismissal at the end of onResponse, so the
                        // dialog is closed just before it.
                        return;
                    } else if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {

                        Toast.makeText(getApplicationContext(), "Notice deleted successfully", Toast.LENGTH_SHORT).show();

                        // The flag and RESULT_OK together let either a polling screen or a
                        // result-aware caller know the list changed.
                        shouldRefresh = true;
                        setResult(RESULT_OK);
                        finish();

                    } else {
                        Toast.makeText(getApplicationContext(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ViewDetailsActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }

                // Reached by the Success, other-status and HTTP-error paths. The activity may
                // already be finishing, so the dialog is closed with this activity as its context.
                if (progressDialog != null) {
                    progressDialog.dismissDialog(ViewDetailsActivity.this);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(ViewDetailsActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();

                if (progressDialog != null) {
                    progressDialog.dismissDialog(ViewDetailsActivity.this);
                }
            }
        });
    }

    /**
     * Works like deleteNotice but sends WorkId, and its success toast speaks of work. It is
     * reached from item 1 whenever contentType is not a notice.
     */
    private void deleteWork() {

        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        progressDialog.show();

        JsonObject param = new JsonObject();
        param.addProperty("DbCon", PrefUtils.getDbCon(this));
        param.addProperty("WorkId", itemId);

        Call<JsonObject> call = ApiClient.getInstance(this).getApiService()
                .deleteWork(AppUtils.getAuthToken(this), param);
        call.enqueue(new Callback<JsonObject>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {
                        if (progressDialog != null) {
                            progressDialog.dismissDialog(ViewDetailsActivity.this);
                        }
                        return;
                    } else if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {

                        Toast.makeText(getApplicationContext(), "Work deleted successfully", Toast.LENGTH_SHORT).show();
                        shouldRefresh = true;
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ViewDetailsActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }

                if (progressDialog != null) {
                    progressDialog.dismissDialog(ViewDetailsActivity.this);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(ViewDetailsActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();

                if (progressDialog != null) {
                    progressDialog.dismissDialog(ViewDetailsActivity.this);
                }
            }
        });
    }

    /**
     * Sends DbCon and Id. Any HTTP success sets commentsEnabled without reading the body. The menu
     * is not invalidated here, so item 2 keeps its visibility and its next tap opens
     * CommentActivity.
     */
    private void enableComments() {

        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        progressDialog.show();

        JsonObject param = new JsonObject();
        param.addProperty("DbCon", PrefUtils.getDbCon(this));
        param.addProperty("Id", itemId);

        Call<JsonObject> call = ApiClient.getInstance(this).getApiService()
                .enableComment(AppUtils.getAuthToken(this), param);
        call.enqueue(new Callback<JsonObject>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {

                    commentsEnabled = true;

                    Toast.makeText(ViewDetailsActivity.this, "Comment enable for this homework successfully.", Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(ViewDetailsActivity.this, response.message(), Toast.LENGTH_SHORT).show();

                }

                if (progressDialog != null) {
                    progressDialog.dismissDialog(ViewDetailsActivity.this);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                if (progressDialog != null) {
                    progressDialog.dismissDialog(ViewDetailsActivity.this);
                }
                // On failure the throwable's own message is shown, unlike the other calls, which
                // show the not_responding string.
                Toast.makeText(ViewDetailsActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Fetches one work item by id for the current student and entity and fills the views. The
     * reply must have Status "Success" and a non-null Work object; a different status shows the
     * Message field. Buttons are hidden because this path only displays.
     */
    public void loadWorkDetails(int id) {
        JsonObject param = new JsonObject();
        Calendar calendar = Calendar.getInstance();
        param.addProperty("WorkId", id);
        param.addProperty("StudentId", PrefUtils.getStudentId(this));
        param.addProperty("DbCon", PrefUtils.getDbCon(this));
        param.addProperty("Entity", PrefUtils.getEntity(this));
        param.addProperty("EntityId", PrefUtils.getEntityId(this));

        Call<JsonObject> call = ApiClient.getInstance(this).getApiService()
                .getWorkDetails(AppUtils.getAuthToken(this), param);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        // A JSON null Work leaves the screen as onCreate left it, and the dialog
                        // is still dismissed below.
                        if (!response.body().get("Work").isJsonNull()) {
                            mBtnSave.setVisibility(View.GONE);
                            mBtnCancel.setVisibility(View.GONE);
                            getSupportActionBar().setTitle("Work detail");

                            // Lenient parsing plus BooleanTypeAdapter, registered for primitive
                            // boolean fields, turns the Work object into a HomeworkItem.
                            GsonBuilder gson = new GsonBuilder();
                            gson.setLenient();

                            gson.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                            Gson gson2 = gson.create();
                            HomeworkItem work = gson2.fromJson(response.body().get("Work").getAsJsonObject(), HomeworkItem.class);
                            mTxtTitleDetail.setText(work.getTitle());
                            mTxtTitle.setVisibility(View.VISIBLE);
                            mTxtTitleDetail.setVisibility(View.VISIBLE);

                            // Stored so that the submit button opened later passes the right mode
                            // to SubmitHomeworkActivity.
                            isWorkSubmitted = work.isSubmitted();

                            if (PrefUtils.getUserType(ViewDetailsActivity.this) == 2) {
                                if (isWorkSubmitted) {
                                    btnSubmitHomework.setText("View Submitted Homework ");
                                } else {
                                    btnSubmitHomework.setText("Submit Homework ");
                                }
                                btnSubmitHomework.setVisibility(View.VISIBLE);
                            }

                            // The text view renders the description as HTML with clickable links,
                            // while the hidden editor gets the same content as trimmed plain text,
                            // which is what the copy action places on the clipboard.
                            mTxtContent.setText(Html.fromHtml(work.getDescription()));
                            mEdtContent.setText(Html.fromHtml(work.getDescription()).toString().trim());
                            mTxtContent.setMovementMethod(LinkMovementMethod.getInstance());
                            mTxtContent.setVisibility(View.VISIBLE);
                            mEdtContent.setVisibility(View.GONE);

                            mTxtSubject.setText(work.getSubjectName());
                            mTxtTeacher.setText(work.getTeacherName());
                            mTxtClass.setText(work.getClassName());

                            mTxtSendTo.setVisibility(View.GONE);

                            // Tests carry a date and time. "MM/dd/yyyy HH:mm:ss" becomes the short
                            // month name, day and year followed by a 12-hour time with an AM/PM
                            // marker. Other types carry only a date, shown as "MMM dd, yyyy". An
                            // empty source value hides the row and its label.
                            if (work.getWorkType().equalsIgnoreCase("Test")) {
                                if (TextUtils.isEmpty(work.getDueDateTime())) {
                                    mTxtTime.setVisibility(View.GONE);
                                    mTxtlblTime.setVisibility(View.GONE);
                                } else {
                                    String dateFormatted = DateUtils.changeFormat("MM/dd/yyyy" + " HH:mm:ss", work
                                            .getDueDateTime(), "MMM dd yyyy" + ' ' + "hh:mma");
                                    mTxtTime.setText(dateFormatted);
                                }
                            } else {
                                if (TextUtils.isEmpty(work.getDueDate())) {
                                    mTxtTime.setVisibility(View.GONE);
                                    mTxtlblTime.setVisibility(View.GONE);
                                } else {
                                    String dateFormatted = DateUtils.changeFormat("MM/dd/yyyy", work
                                            .getDueDate(), "MMM dd, yyyy");
                                    mTxtTime.setText(dateFormatted);
                                }
                            }

                            // Fetched work never shows the from-date row.
                            layoutFromDate.setVisibility(View.GONE);

                            // Emptiness is tested on getCreatedDate. Test items then format
                            // getCreatedDateTime with the time pattern, and other types format
                            // getCreatedDate as a date only.
                            if (!TextUtils.isEmpty(work.getCreatedDate())) {
                                if (work.getWorkType().equalsIgnoreCase("Test")) {
                                    String dateFormatted = DateUtils.changeFormat("MM/dd/yyyy" + " HH:mm:ss", work
                                            .getCreatedDateTime(), "MMM dd" + ' ' + "yyyy" + ' ' + "hh:mma");
                                    mTxtCreatedDate.setText(dateFormatted);
                                } else {
                                    String dateFormatted = DateUtils.changeFormat("MM/dd/yyyy", work
                                            .getCreatedDate(), "MMM dd, yyyy");
                                    mTxtCreatedDate.setText(dateFormatted);
                                }
                            }


                            // Same label rule as in onCreate, so that a later tap on the link
                            // either opens the cached file or downloads it.
                            if (work.hasSolution()) {
                                mTxtDownloadSolution.setVisibility(View.VISIBLE);

                                solutionFileName = work.getSolutionFile();
                                File solutionFile = new File(Environment.getExternalStorageDirectory() + "/ZenbeVel/" +
                                        solutionFileName);
                                if (solutionFile.exists()) {
                                    mTxtDownloadSolution.setText("Click here to view solution");
                                } else {
                                    mTxtDownloadSolution.setText("Click here to download solution");
                                }
                            } else {
                                mTxtDownloadSolution.setVisibility(View.GONE);
                            }

                            // contentType is "work" on this path, so relative attachment names
                            // resolve under WorkImages.
                            showAttachments(work.getAttachments());

                            // Only user type 2 marks the work as seen, matching the extras path in
                            // onCreate.
                            if (PrefUtils.getUserType(ViewDetailsActivity.this) == 2) {
                                markWorkSeen();
                            }

                            // This only turns comments on; a reply without comments keeps whatever
                            // the flag already held.
                            if (work.isCommentEnabled()) {
                                commentsEnabled = true;

                            }

                            // Makes the menu reflect commentsEnabled and the work contentType set
                            // in onCreate.
                            invalidateOptionsMenu();

                        }

                    } else {
                        Toast.makeText(ViewDetailsActivity.this, response.body().get("Message").getAsString(), Toast
                                .LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ViewDetailsActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
                if (progressDialog != null) {
                    progressDialog.dismissDialog(ViewDetailsActivity.this);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(ViewDetailsActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();

                if (progressDialog != null) {
                    progressDialog.dismissDialog(ViewDetailsActivity.this);
                }
            }
        });

    }

    /**
     * Fetches one notice by id for the current entity, after a network check and with the dialog
     * shown. Status "OK" returns quietly, "Success" fills the views, and other statuses toast the
     * Message.
     */
    @SuppressLint("SetTextI18n")
    private void loadNoticeDetails(int id) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.show();
        JsonObject param = new JsonObject();
        param.addProperty("DbCon", PrefUtils.getDbCon(this));
        param.addProperty("NoticeId", id);
        param.addProperty("Entity", PrefUtils.getEntity(this));
        param.addProperty("EntityId", PrefUtils.getEntityId(this));

        Call<JsonObject> call = ApiClient.getInstance(this).getApiService()
                .getNoticeDetails(AppUtils.getAuthToken(this), param);
        call.enqueue(new Callback<JsonObject>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {
                        if (progressDialog != null) {
                            progressDialog.dismissDialog(ViewDetailsActivity.this);
                        }
                        return;
                    } else if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        // The raw JSON object is kept, because NoticeCreationDate is read from it
                        // directly below rather than from the parsed Notice.
                        JsonObject object = response.body().get("Notice").getAsJsonObject();

                        mBtnSave.setVisibility(View.GONE);
                        mBtnCancel.setVisibility(View.GONE);
                        // Replaces the "Notice Details" title set in onCreate before the fetch.
                        getSupportActionBar().setTitle("NOTICE");

                        GsonBuilder gson = new GsonBuilder();
                        gson.setLenient();

                        gson.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                        Gson gson2 = gson.create();
                        Notice mResp = gson2.fromJson(object, Notice.class);

                        layoutFromDate.setVisibility(View.GONE);
                        mTxtType.setText(mResp.getType());
                        // The editor gets the description as stored, without HTML conversion; the
                        // read-only text view is not filled on this path.
                        mEdtContent.setText(mResp.getDescription());
                        mtxtDummyNoticeFor.setText(mResp.getEntityFor());

                        // Quote characters are stripped before parsing "MM/dd/yyyy", and the
                        // result is shown as "MMM dd, yyyy". An empty date makes the row
                        // INVISIBLE, which keeps its space, where other paths use GONE.
                        if (!TextUtils.isEmpty(mResp.getNoticeDate())) {
                            String formattedDate = DateUtils.formatDate("MMM dd, yyyy", DateUtils.parseDateTime("MM/dd/yyyy", mResp
                                    .getNoticeDate().replace("\"", "")));
                            mTxtTime.setText(formattedDate);
                        } else {
                            mTxtTime.setVisibility(View.INVISIBLE);
                            mTxtlblTime.setVisibility(View.INVISIBLE);
                        }

                        // NoticeCreationDate must be present and a string, since getAsString is
                        // called on it with no check. Quotes are removed before the format change.
                        String formattedDate = DateUtils.changeFormat("MM/dd/yyyy", object.get("NoticeCreationDate")
                                .getAsString().replace("\"", ""), "MMM dd, yyyy");

                        mTxtCreatedDate.setText(formattedDate);

                        showAttachments(mResp.getAttachments());

                        // As in loadWorkDetails, the flag is only ever turned on here.
                        if (mResp.isCommentEnabled()) {
                            commentsEnabled = true;
                        }

                        invalidateOptionsMenu();

                        // Must be assigned before showRecipients, which reads this field rather
                        // than taking it as an argument.
                        sendToType = mResp.getEntityFor();

                        if (sendToType != null && !TextUtils.isEmpty(sendToType)) {
                            ArrayList<Recipient> mRecipients = mResp.getRecipients();
                            showRecipients(mRecipients);
                        } else {
                            mTxtSendTo.setVisibility(View.GONE);
                        }

                    } else {
                        Toast.makeText(ViewDetailsActivity.this, response.body()
                                .get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ViewDetailsActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
                if (progressDialog != null) {
                    progressDialog.dismissDialog(ViewDetailsActivity.this);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(ViewDetailsActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null) {
                    progressDialog.dismissDialog(ViewDetailsActivity.this);
                }
            }
        });
    }

    private void playAudio(String fileName) {

        JsonObject param = new JsonObject();
        param.addProperty("FileName", fileName);
        param.addProperty("SchoolCode", PrefUtils.getSchoolCode(this));

        Call<JsonObject> call = ApiClient.getInstance(this).getFileService().getFileUrl(param);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (response.isSuccessful()) {
                    String url = response.body().get("Message").getAsString();
                    Intent intent = new Intent();
                    intent.setAction(android.content.Intent.ACTION_VIEW);
                    // NEW_TASK is set on the intent, which starts the audio viewer in its own
                    // task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(Uri.parse(url), "audio/*");
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException exception) {
                        Toast.makeText(ViewDetailsActivity.this, "There is no application to view this document.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ViewDetailsActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
                if (progressDialog != null) {
                    progressDialog.dismissDialog(ViewDetailsActivity.this);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                if (progressDialog != null) {
                    progressDialog.dismissDialog(ViewDetailsActivity.this);
                }
                Toast.makeText(ViewDetailsActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Rebuilds the attachment strip: one inflated tile per attachment. Relative file names are
     * expanded against the base URL, under NoticeImages for notices and WorkImages otherwise, plus
     * the school code. Image tiles load through Glide and their URLs are collected for the slide
     * viewer. PDF and m4a tiles get fixed icons, and a tap opens, plays or downloads the file.
     */
    private void showAttachments(final ArrayList<Attachment> attachments) {

        // Clearing first means a second call, such as a fetch after onCreate, replaces the tiles
        // instead of adding to them.
        mLinearImage.removeAllViews();

        final ArrayList<String> imagePath = new ArrayList<>();

        // With a null or empty list the strip stays empty, and the photo header and note keep
        // their layout visibility.
        if (attachments != null && attachments.size() > 0) {

            txtDetailsPhoto.setVisibility(View.VISIBLE);
            txtNote.setVisibility(View.VISIBLE);

            int id = 0;

            for (int i = 0; i < attachments.size(); i++) {

                final Attachment attachment = attachments.get(i);
                String path = attachment.getFileName();
                if (contentType.equalsIgnoreCase("Notice")) {
                    // A name that is already a valid URL is used as given. Only a bare name gets
                    // the base URL, folder and school code put in front of it.
                    if (!URLUtil.isValidUrl(path)) {
                        path = PrefUtils.getBaseUrl(this) + "NoticeImages/" + PrefUtils.getSchoolCode(this) + "/" + path;
                    }
                } else {
                    if (!URLUtil.isValidUrl(path)) {
                        path = PrefUtils.getBaseUrl(this) + "WorkImages/" + PrefUtils.getSchoolCode(this) + "/" + path;
                    }
                }

                String fileType = attachment.getFileType();

                LayoutInflater layoutInflater
                        = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated without a parent; addView at the end attaches it to the strip.
                View addView = layoutInflater.inflate(R.layout.image_view_home_work, null);

                ImageView imageView = addView.findViewById(R.id.imageviewMain);
                View buttonRemove = addView.findViewById(R.id.btnCross);
                // The remove cross is hidden because tiles here are read-only.
                buttonRemove.setVisibility(View.GONE);

                // id increases once per attachment, so each tile's view id equals its index in
                // attachments, and the click handler finds its attachment with
                // attachments.get(v.getId()).
                imageView.setId(id++);
                // Index of this attachment among the images handed to the slide viewer.
                final int imagePosition = imagePath.size();

                // Tiles whose type or path is empty are still added to the strip, but they get no
                // icon change and no click listener.
                if (!TextUtils.isEmpty(fileType) && !TextUtils.isEmpty(path)) {
                    if (fileType.equalsIgnoreCase("jpg") || fileType.equalsIgnoreCase("jpeg") ||
                            fileType.equalsIgnoreCase("png")
                            || fileType.equalsIgnoreCase("image")) {
                        // Only these four types enter imagePath, so the slide viewer sees images
                        // alone, in list order.
                        imagePath.add(path);
                        imageView.setImageDrawable(AppUtils.getDrawable(this, R.drawable.gallery_info));
                        // The placeholder shows until Glide finishes. Spaces in the URL are
                        // encoded as %20 before loading.
                        Glide.with(ViewDetailsActivity.this).load(path.replace(" ", "%20")).into(imageView);
                    } else if (fileType.equalsIgnoreCase("pdf")) {
                        imageView.setImageDrawable(AppUtils.getDrawable(this, R.drawable.pdf));
                    } else if (fileType.equalsIgnoreCase("m4a")) {
                        imageView.setImageDrawable(AppUtils.getDrawable(this, R.drawable.ic_speaker));
                    }

                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The attachment is looked up again by view id; the loop variable with
                            // the same name is not used here.
                            Attachment attachment = attachments.get(v.getId());
                            // Audio is tested first, so every type containing "m4a" plays through
                            // playAudio with the dialog shown.
                            if (attachment.getFileType().contains("m4a")) {
                                progressDialog.show();
                                playAudio(attachment.getFileName());
                            } else {
                                if (attachment.getFileType().contains("pdf") || attachment.getFileType().contains("m4a")) {
                                    // The URL is rebuilt from the raw file name with the same
                                    // folder rule as the tile.
                                    String url = attachment.getFileName();
                                    if (contentType.equalsIgnoreCase("Notice")) {
                                        if (!URLUtil.isValidUrl(url)) {
                                            url = PrefUtils.getBaseUrl(ViewDetailsActivity.this) + "NoticeImages/"
                                                    + PrefUtils.getSchoolCode(ViewDetailsActivity.this)
                                                    + "/" + url;
                                        }
                                    } else {
                                        if (!URLUtil.isValidUrl(url)) {
                                            url = PrefUtils.getBaseUrl(ViewDetailsActivity.this) + "WorkImages/"
                                                    + PrefUtils.getSchoolCode(ViewDetailsActivity.this)
                                                    + "/" + url;
                                        }
                                    }
                                    // URLs containing ".pdf" follow the cache-or-download path;
                                    // any other URL in this branch is opened directly by a viewer
                                    // app.
                                    if (url.contains(".pdf")) {
                                        try {

                                            // The local copy sits in ZenbeVel on
                                            // external storage under the raw attachment name, the
                                            // same place DocumentDownloadTask writes.
                                            File destFile = new File(Environment.getExternalStorageDirectory() + "/ZenbeVel/" + attachment.getFileName());
                                            if (destFile.exists()) {
                                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                                Uri uri = null;
                                                // A URL that contains ".pdf" also contains "pdf", so
                                                // this first branch is the one taken here and the
                                                // type is application/pdf.
                                                if (url.contains("pdf")) {
                                                    uri = FileProvider.getUriForFile(ViewDetailsActivity.this, getApplicationContext()
                                                            .getPackageName() + ".provider", destFile);
                                                    intent.setDataAndType(uri, "application/pdf");
                                                } else if (url.contains("doc")) {
                                                    uri = FileProvider.getUriForFile(ViewDetailsActivity.this, getApplicationContext()
                                                            .getPackageName() + ".provider", destFile);
                                                    intent.setDataAndType(uri, "application/msword");
                                                }

                                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                // As in onClick, a viewer is required before
                                                // startActivity; otherwise a toast explains that
                                                // none exists.
                                                List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, 0);
                                                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                                                StrictMode.setVmPolicy(builder.build());

                                                if (resInfoList.size() > 0) {
                                                    startActivity(intent);
                                                } else {
                                                    Toast.makeText(ViewDetailsActivity.this, "There is no application to show pdf file", Toast
                                                            .LENGTH_SHORT).show();
                                                }
                                            } else if (NetworkUtils.isNetworkAvailable(ViewDetailsActivity.this)) {
                                                if (url.contains(".pdf")) {
                                                    new DocumentDownloadTask().execute(url, attachment.getFileName());
                                                } else if (url.contains(".doc")) {
                                                    new DocumentDownloadTask().execute(url, attachment.getFileName());
                                                }
                                            } else {
                                                Toast.makeText(ViewDetailsActivity.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        // The MIME type is guessed from the URL's extension. An
                                        // unknown extension gives a null type, and a missing
                                        // viewer ends in the toast below.
                                        intent.setDataAndType(Uri.parse(url), getMimeType(url));
                                        try {
                                            startActivity(intent);
                                        } catch (ActivityNotFoundException exception) {
                                            Toast.makeText(ViewDetailsActivity.this, "There is no application to view this document.", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                } else {
                                    // Every other type, images included, opens the slide viewer at
                                    // imagePosition. For example, with attachments [jpg, pdf,
                                    // png], imagePath holds two URLs and the png tile opens at
                                    // position 1.
                                    Intent intent = new Intent(ViewDetailsActivity.this, ImageSlideActivtiy.class)
                                            .putStringArrayListExtra("ZenbeVel.intent.extra.IMAGES", imagePath)
                                            .putExtra(AppUtils.KEY_POSITION, imagePosition);
                                    startActivity(intent);
                                }
                            }
                        }
                    });
                }
                // Every tile is added, including those given no listener above.
                mLinearImage.addView(addView);
            }
        }
    }

    /**
     * Takes the text after the last dot and asks MimeTypeMap for its type. For example,
     * "…/notes.v2.mp3" gives "mp3". A URL without a dot uses the whole string as the extension,
     * and an unknown extension returns null.
     */
    private String getMimeType(String url) {
        String[] elements = url.split("\\.");
        String extension = elements[elements.length - 1];
        String mimeType = null;
        if (extension != null) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return mimeType;
    }

    /**
     * Returns true only when the file's canonical path starts with the folder's canonical path
     * plus a separator. Canonical paths resolve "..", so a name like "../x.pdf" lands beside the
     * folder and fails. The trailing separator stops a sibling folder whose name merely begins
     * with "ZenbeVel" from matching on the bare prefix.
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        String base = folder.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * Writes the "Sent to …" header and one row per recipient. "School" gets only the header.
     * Other kinds with recipients get a header pluralised by count (for example "Sent to classes"
     * for more than one class, or "Sent to Students" for Student) and a list. An empty or null
     * list hides the header.
     */
    @SuppressLint("SetTextI18n")
    private void showRecipients(ArrayList<Recipient> mRecipient) {
        mTxtSendLayout.removeAllViews();

        // The School branch skips the list entirely, and the removeAllViews call above has already
        // cleared any earlier rows.
        if (sendToType.equalsIgnoreCase("School")) {
            mTxtSendTo.setText("Sent to " + sendToType);
        } else {
            if (mRecipient != null && mRecipient.size() > 0) {
                mTxtSendTo.setText("Sent to " + sendToType);

                // With exactly one recipient the singular header set just above stays in place.
                if (mRecipient.size() > 1) {
                    if (sendToType.equalsIgnoreCase("class")) {
                        mTxtSendTo.setText("Sent to " + sendToType + "es");
                    } else {
                        mTxtSendTo.setText("Sent to " + sendToType + "s");
                    }
                }

                for (int i = 0; i < mRecipient.size(); i++) {
                    Recipient recipient = mRecipient.get(i);

                    LayoutInflater layoutInflater
                            = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View addView = layoutInflater.inflate(R.layout.layout_send_to, null);

                    TextView mTxtTitle = addView.findViewById(R.id.txt_titile);
                    View mTxtMain = addView.findViewById(R.id.txt_main);
                    mTxtMain.setVisibility(View.GONE);
                    CircleImageView mImgKid = addView.findViewById(R.id.imgKid);

                    mTxtTitle.setText(recipient.getName());

                    // A photo name becomes a URL under Pics/<school code>. Class rows hide the
                    // avatar whether or not a photo exists, and other rows without a photo show
                    // the empty-person image.
                    if (!TextUtils.isEmpty(recipient.getPhoto())) {
                        String imgUrl = PrefUtils.getBaseUrl(this) + "Pics/" + PrefUtils.getSchoolCode(this) + "/" + recipient.getPhoto();
                        if (!sendToType.equalsIgnoreCase("class")) {
                            Glide.with(ViewDetailsActivity.this)
                                    .load(imgUrl).into(mImgKid);
                        } else {
                            mImgKid.setVisibility(View.GONE);
                        }
                    } else {
                        if (!sendToType.equalsIgnoreCase("class")) {
                            mImgKid.setImageResource(R.drawable.person_image_empty);
                        } else {
                            mImgKid.setVisibility(View.GONE);
                        }
                    }

                    mTxtSendLayout.addView(addView);
                }
            } else {
                mTxtSendTo.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Approves the work with DbCon and WorkId after a network check. On Status "Success" it sets
     * shouldRefresh and finishes without setting a result; the other outcomes match deleteWork.
     */
    @SuppressLint("SetTextI18n")
    private void approveWork() {

        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        progressDialog.show();

        JsonObject param = new JsonObject();
        param.addProperty("DbCon", PrefUtils.getDbCon(this));
        param.addProperty("WorkId", itemId);

        Call<JsonObject> call = ApiClient.getInstance(this).getApiService()
                .approveWork(AppUtils.getAuthToken(this), param);
        call.enqueue(new Callback<JsonObject>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {
                        if (progressDialog != null) {
                            progressDialog.dismissDialog(ViewDetailsActivity.this);
                        }
                        return;
                    } else if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {

                        Toast.makeText(getApplicationContext(), "Work approved successfully", Toast.LENGTH_SHORT).show();

                        shouldRefresh = true;
                        finish();

                    } else {
                        Toast.makeText(getApplicationContext(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ViewDetailsActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }

                if (progressDialog != null) {
                    progressDialog.dismissDialog(ViewDetailsActivity.this);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(ViewDetailsActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();

                if (progressDialog != null) {
                    progressDialog.dismissDialog(ViewDetailsActivity.this);
                }
            }
        });
    }

    /**
     * Rejects the work the same way approveWork approves it: same parameters and same Status
     * handling, with success closing the screen and setting shouldRefresh.
     */
    @SuppressLint("SetTextI18n")
    private void rejectWork() {

        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        progressDialog.show();

        JsonObject param = new JsonObject();
        param.addProperty("DbCon", PrefUtils.getDbCon(this));
        param.addProperty("WorkId", itemId);

        Call<JsonObject> call = ApiClient.getInstance(this).getApiService()
                .rejectWork(AppUtils.getAuthToken(this), param);
        call.enqueue(new Callback<JsonObject>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {
                        if (progressDialog != null) {
                            progressDialog.dismissDialog(ViewDetailsActivity.this);
                        }
                        return;
                    } else if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {

                        Toast.makeText(getApplicationContext(), "Work rejected successfully", Toast.LENGTH_SHORT).show();

                        shouldRefresh = true;
                        finish();

                    } else {
                        Toast.makeText(getApplicationContext(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ViewDetailsActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }

                if (progressDialog != null) {
                    progressDialog.dismissDialog(ViewDetailsActivity.this);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(ViewDetailsActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();

                if (progressDialog != null) {
                    progressDialog.dismissDialog(ViewDetailsActivity.this);
                }
            }
        });
    }

    /**
     * Sends the editor's current text as Description together with WorkId. It runs only from the
     * "Update" label, which the status-0 draft branch sets. On Success it sets shouldRefresh and
     * RESULT_OK and finishes.
     */
    private void updateWorkDescription() {

        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        progressDialog.show();

        JsonObject param = new JsonObject();
        param.addProperty("DbCon", PrefUtils.getDbCon(this));
        param.addProperty("Description", mEdtContent.getText().toString());
        param.addProperty("WorkId", itemId);

        Call<JsonObject> call = ApiClient.getInstance(this).getApiService()
                .updateWorkDescription(AppUtils.getAuthToken(this), param);
        call.enqueue(new Callback<JsonObject>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {
                        if (progressDialog != null) {
                            progressDialog.dismissDialog(ViewDetailsActivity.this);
                        }
                        return;
                    } else if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {

                        Toast.makeText(getApplicationContext(), "Work description updated " +
                                " successfully", Toast.LENGTH_SHORT).show();

                        shouldRefresh = true;
                        setResult(RESULT_OK);
                        finish();

                    } else {
                        Toast.makeText(getApplicationContext(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ViewDetailsActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }

                if (progressDialog != null) {
                    progressDialog.dismissDialog(ViewDetailsActivity.this);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(ViewDetailsActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();

                if (progressDialog != null) {
                    progressDialog.dismissDialog(ViewDetailsActivity.this);
                }
            }
        });
    }


    /**
     * Reports the notice as seen, without the dialog and ignoring every reply. For user type 2 the
     * Id is the student id; otherwise it is the user id. With no network, a toast appears and
     * nothing is sent.
     */
    private void markNoticeSeen() {

        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        JsonObject param = new JsonObject();
        param.addProperty("DbCon", PrefUtils.getDbCon(this));
        param.addProperty("NoticeId", itemId);
        param.addProperty("Entity", PrefUtils.getEntity(this));
        param.addProperty("Id", (PrefUtils.getUserType(this) == 2) ? PrefUtils.getStudentId(this) : PrefUtils.getUserId(this));


        Call<JsonObject> call = ApiClient.getInstance(this).getApiService()
                .markNoticeSeen(AppUtils.getAuthToken(this), param);
        call.enqueue(new Callback<JsonObject>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    /**
     * Reports the work as seen for the stored student id. Like markNoticeSeen, it ignores the
     * reply and only shows a no-network toast when offline.
     */
    private void markWorkSeen() {

        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        JsonObject param = new JsonObject();
        param.addProperty("DbCon", PrefUtils.getDbCon(this));
        param.addProperty("WorkId", itemId);
        param.addProperty("StudentId", PrefUtils.getStudentId(this));

        Call<JsonObject> call = ApiClient.getInstance(this).getApiService()
                .markWorkSeen(AppUtils.getAuthToken(this), param);
        call.enqueue(new Callback<JsonObject>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    /**
     * Downloads the solution file into ZenbeVel and opens it. onPreExecute shows the shared dialog
     * on the UI thread before doInBackground runs; onPostExecute closes it and opens the file
     * named by solutionFileName.
     */
    @SuppressLint("StaticFieldLeak")
    private class PdfDownloadTask extends AsyncTask<String, Void, String> {

        /**
         * params[0] is the download URL and params[1] the file name inside ZenbeVel.
         * Any exception leaves the status empty, and onPostExecute treats that as a failure.
         */
        @Override
        protected String doInBackground(String... params) {
            String responseStatus = "";
            try {
                String folder_main = "ZenbeVel";
                String urlStr = params[0];
                String fileName = params[1];

                String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
                File folder = new File(extStorageDirectory, folder_main);
                // The result of mkdir is not checked; an existing folder stays as it is.
                folder.mkdir();
                File pdfFile = new File(folder, fileName);
                // Refusing a name that leaves the folder returns an empty status, which
                // onPostExecute reports as a download error.
                if (!isInsideFolder(folder, pdfFile)) {
                    return responseStatus;
                }
                try {
                    // A failure to create the empty file is only printed; the download is still
                    // attempted.
                    pdfFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                FileDownloader downloader = new FileDownloader();
                // Only an exact "OK" from FileDownloader counts as success. Any other status
                // deletes whatever partial file exists.
                responseStatus = downloader.downloadFile(urlStr, pdfFile);
                if (!responseStatus.equals("OK")) {
                    File outputFile = new File(Environment.getExternalStorageDirectory() + "/ZenbeVel/" + fileName);
                    if (outputFile.exists()) {
                        outputFile.delete();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return responseStatus;
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String responseStatus) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (responseStatus.equalsIgnoreCase("OK")) {
                Toast.makeText(ViewDetailsActivity.this, "File Downloaded", Toast.LENGTH_SHORT).show();
                // Once the file exists locally, the next tap on the link opens it instead of
                // downloading.
                mTxtDownloadSolution.setText("Click here to view solution");


                // if download is sucess open the file in pdf viewer
                File destFile;
                // The file opened is solutionFileName rather than params[1]; onClick passes
                // solutionFileName as the name, so the two match.
                if (solutionFileName.contains(".pdf")) {
                    destFile = new File(Environment.getExternalStorageDirectory() + "/ZenbeVel/"
                            + solutionFileName);
                } else {
                    destFile = new File(Environment.getExternalStorageDirectory() + "/ZenbeVel/"
                            + solutionFileName);
                }
                if (destFile.exists()) {
                    Intent intent1 = new Intent(Intent.ACTION_VIEW);
                    Uri uri = FileProvider.getUriForFile(ViewDetailsActivity.this, getApplicationContext()
                            .getPackageName() + ".provider", destFile);
                    // The same ".doc" test as onClick picks msword or pdf.
                    intent1.setDataAndType(uri, solutionFileName.contains(".doc") ? "application/msword" : "application/pdf");
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent1, 0);
                    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                    StrictMode.setVmPolicy(builder.build());
                    if (resInfoList.size() > 0) {
                        startActivity(intent1);
                    } else {
                        Toast.makeText(ViewDetailsActivity.this, "There is no application to show pdf file", Toast.LENGTH_SHORT).show();
                    }
                }
                super.onPostExecute(responseStatus);
            } else {
                Toast.makeText(ViewDetailsActivity.this, "Error in downloading the file, please try again later.", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            progressDialog.show();
            super.onPreExecute();
        }
    }


    /**
     * Downloads an attachment tapped in the strip into ZenbeVel and opens it. Unlike
     * PdfDownloadTask, it keeps the downloaded name in a field so that onPostExecute opens that
     * file.
     */
    @SuppressLint("StaticFieldLeak")
    private class DocumentDownloadTask extends AsyncTask<String, Void, String> {
        /**
         * Written in doInBackground and read in onPostExecute. AsyncTask makes the background
         * write visible to the later UI-thread callback.
         */
        String fileName = "";

        @Override
        protected String doInBackground(String... params) {
            String responseStatus = "";
            try {
                String folder_main = "ZenbeVel";
                String urlStr = params[0];
                fileName = params[1];

                String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
                File folder = new File(extStorageDirectory, folder_main);
                folder.mkdir();
                File pdfFile = new File(folder, fileName);
                if (!isInsideFolder(folder, pdfFile)) {
                    return responseStatus;
                }
                try {
                    pdfFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                FileDownloader downloader = new FileDownloader();
                responseStatus = downloader.downloadFile(urlStr, pdfFile);
                if (!responseStatus.equals("OK")) {
                    File outputFile = new File(Environment.getExternalStorageDirectory() + "/ZenbeVel/" + fileName);
                    if (outputFile.exists()) {
                        outputFile.delete();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return responseStatus;
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String responseStatus) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (responseStatus.equalsIgnoreCase("OK")) {
                Toast.makeText(ViewDetailsActivity.this, "File Downloaded", Toast.LENGTH_SHORT).show();
                // The solution label changes only when this attachment is the solution file, for
                // example when the work lists its solution file among its attachments.
                if (fileName.equals(solutionFileName)) mTxtDownloadSolution.setText("Click here to view solution");


                // if download is sucess open the file in pdf viewer
                File destFile;
                if (fileName.contains(".pdf")) {
                    destFile = new File(Environment.getExternalStorageDirectory() + "/ZenbeVel/"
                            + fileName);
                } else {
                    destFile = new File(Environment.getExternalStorageDirectory() + "/ZenbeVel/"
                            + fileName);
                }
                if (destFile.exists()) {
                    Intent intent1 = new Intent(Intent.ACTION_VIEW);
                    Uri uri = FileProvider.getUriForFile(ViewDetailsActivity.this, getApplicationContext()
                            .getPackageName() + ".provider", destFile);
                    // The type is always application/pdf here, whatever the name, because only
                    // ".pdf" URLs start this task.
                    intent1.setDataAndType(uri, "application/pdf");
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent1, 0);
                    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                    StrictMode.setVmPolicy(builder.build());
                    if (resInfoList.size() > 0) {
                        startActivity(intent1);
                    } else {
                        Toast.makeText(ViewDetailsActivity.this, "There is no application to show pdf file", Toast.LENGTH_SHORT).show();
                    }
                }
                super.onPostExecute(responseStatus);
            } else {
                Toast.makeText(ViewDetailsActivity.this, "Error in downloading the file, please try again later.", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            progressDialog.show();
            super.onPreExecute();
        }
    }

}
