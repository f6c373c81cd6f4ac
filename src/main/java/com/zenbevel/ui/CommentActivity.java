/*
 * Shows, adds and deletes the comments on one item (a work or a notice record) through the app's
 * Retrofit API client, listing them in a RecyclerView with swipe-to-refresh and an empty-state
 * layout. onCreate reads the intent extras into dbCon, workId, commentOn, isAdmin and teacherId,
 * which every request body reuses, then builds the adapter before the first load. postComment,
 * deleteComment and deleteSubComment each show the shared LoadingDialog, enqueue a call and, on
 * success, call loadComments, which rebuilds the adapter list and clears the dialog and the
 * refresh spinner. Reply and edit actions open ReplyCommentActivity, and onResume reloads so their
 * changes appear on return.
 */
package com.zenbevel.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenbevel.Fragment.ApprovedWorkFragment;
import com.zenbevel.Fragment.PreviousWorkFragment;
import com.zenbevel.R;
import com.zenbevel.adapter.BooleanTypeAdapter;
import com.zenbevel.adapter.CommentAdapter;
import com.zenbevel.api.ApiClient;
import com.zenbevel.model.Comment;
import com.zenbevel.utils.AppUtils;
import com.zenbevel.utils.DateUtils;
import com.zenbevel.utils.LoadingDialog;
import com.zenbevel.utils.PrefUtils;

import core.base.ui.BaseActivity;
import core.network.NetworkUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen whose views are bound by ButterKnife in onCreate, except chkIsPublic, which is looked up
 * with findViewById.
 */
public class CommentActivity extends BaseActivity {

    @BindView(R.id.edtAddComment)
    EditText mEdtAddComment;
    @BindView(R.id.recyclerPreviousWork)
    RecyclerView mRecyclerView;

    @BindView(R.id.toolbar)
    Toolbar mActionBarToolbar;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeLayout;
    @BindView(R.id.relative_no_record)
    RelativeLayout mLayoutNoRecord;
    @BindView(R.id.imgAddComment)
    ImageView mImgAddComment;
    @BindView(R.id.image_no_record)
    ImageView mImgHW;
    @BindView(R.id.empty_text)
    TextView mTxtEmpty;
    /**
     * Created once in setupRecyclerView; each successful load clears it and refills it, so it must
     * exist before the first loadComments callback arrives.
     */
    private CommentAdapter commentAdapter;
    /**
     * Set to an empty list in onCreate before setupRecyclerView reads it, then replaced by a new
     * list on each non-empty load.
     */
    private ArrayList<Comment> comments;

    /**
     * Read from the is_admin extra; it switches the identity sent by postComment and is forwarded
     * to ReplyCommentActivity.
     */
    private boolean isAdmin;
    /**
     * The empty default means that with no extras the caller test in onCreate fails and commentOn
     * becomes "notice".
     */
    private String callFrom = "";
    private String teacherId;
    private String classId;
    private String dbCon;
    /**
     * Either "work" or "notice", fixed in onCreate and sent as CommentOn in every request.
     */
    private String commentOn = "";
    /**
     * extras.getInt gives 0 when the WORK_ID key is absent.
     */
    private int workId;
    private LoadingDialog progressDialog;
    /**
     * Bound by findViewById in onCreate rather than by ButterKnife.
     */
    private CheckBox chkIsPublic;
    /**
     * Mirrors the checkbox through its listener; only user type 2 gets this value sent.
     */
    private boolean isPublic = true;
    /**
     * Set when the comment_from key is present, whatever its value; it decides whether
     * onCreateOptionsMenu adds the info item.
     */
    private boolean fromComment = false;
    /**
     * Replaced by the intent extras in onCreate and again by a fresh bundle in
     * onOptionsItemSelected.
     */
    private Bundle extras = new Bundle();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment;
    }

    /**
     * Builds the add-comment body from the edit text, the shared item fields and the stored
     * preferences, then reloads the list on success.
     */
    public void postComment() {

        // The network check comes before progressDialog.show(), so an offline tap never leaves the
        // dialog open.
        if (!NetworkUtils.isNetworkAvailable(CommentActivity.this)) {
            Toast.makeText(CommentActivity.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.show();

        JsonObject jsonObject = new JsonObject();
        // The text goes out untrimmed; onClick only checks that its trimmed form is not empty.
        jsonObject.addProperty("Comment", mEdtAddComment.getText().toString());
        jsonObject.addProperty("CommentOn", commentOn);
        jsonObject.addProperty("DbCon", dbCon);
        jsonObject.addProperty("Id", workId);
        // Only user type 2 sends the checkbox state; any other type always sends true, even if the
        // box was unchecked.
        jsonObject.addProperty("IsPublic", PrefUtils.getUserType(this) == 2 ? isPublic : true);
        // An admin comments with the teacher id and user type 3
        if(isAdmin){
            jsonObject.addProperty("LoggedInId", teacherId);
            jsonObject.addProperty("UserTypeId", 3);
        }else {
            // User type 2 posts under its user id, and every other type posts under the stored
            // teacher id.
            jsonObject.addProperty("LoggedInId", PrefUtils.getUserType(this) == 2 ? PrefUtils.getUserId(this) : PrefUtils.getTeacherId(this));
            jsonObject.addProperty("UserTypeId", PrefUtils.getUserType(this));
        }
        jsonObject.addProperty("SchoolCode", PrefUtils.getSchoolCode(this));
        jsonObject.addProperty("SchoolId", PrefUtils.getSchoolId(this));
        jsonObject.addProperty("StudentId", PrefUtils.getStudentId(this));

        // enqueue returns at once; Retrofit on Android delivers onResponse and onFailure on the
        // main thread, so the callbacks can touch views directly.
        ApiClient.ApiClient(this).getApiService().addComment(AppUtils.getAuthToken(this), jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {

                        // The dialog is dismissed here because loadComments never shows or
                        // dismisses it on this path itself.
                        if (progressDialog != null)
                            progressDialog.dismissDialog(CommentActivity.this);

                        // Both Status and Message must equal "success", ignoring case; any other
                        // pair shows the server's Message instead.
                        if (response.body().get("Status").getAsString().equalsIgnoreCase("Success") && response.body().get("Message").getAsString().equalsIgnoreCase("SUCCESS")) {
                            // Clearing the field also fires the text watcher, which switches the
                            // send icon back to its grey image.
                            mEdtAddComment.setText("");
                            loadComments();
                        } else {
                            Toast.makeText(getApplicationContext(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (progressDialog != null)
                            progressDialog.dismissDialog(CommentActivity.this);

                        // A success code with no body shows the HTTP reason phrase from
                        // response.message().
                        Toast.makeText(CommentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (progressDialog != null)
                        progressDialog.dismissDialog(CommentActivity.this);

                    Toast.makeText(CommentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                if (progressDialog != null)
                    progressDialog.dismissDialog(CommentActivity.this);

                Toast.makeText(CommentActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Deletes a top-level comment by id; the caller's confirmation dialog has already checked the
     * network, so this method does not.
     */
    public void deleteComment(String commentId) {

        progressDialog.show();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("CommentId", commentId);
        jsonObject.addProperty("CommentOn", commentOn);
        jsonObject.addProperty("DbCon", dbCon);
        // Unlike postComment, the admin's teacher id is not used here: type 2 sends the user id
        // and every other type sends the teacher id.
        jsonObject.addProperty("LoggedInId", PrefUtils.getUserType(this) == 2 ? PrefUtils.getUserId(this) : PrefUtils.getTeacherId(this));
        jsonObject.addProperty("UserTypeId", PrefUtils.getUserType(this));

        ApiClient.ApiClient(this).getApiService().deleteComment(AppUtils.getAuthToken(this), jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (progressDialog != null)
                            progressDialog.dismissDialog(CommentActivity.this);

                        // Only Status is checked here, whereas postComment also requires the
                        // Message field.
                        if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                            Toast.makeText(getApplicationContext(), "Comment deleted successfully.", Toast.LENGTH_SHORT).show();
                            loadComments();
                        } else {
                            Toast.makeText(getApplicationContext(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (progressDialog != null)
                            progressDialog.dismissDialog(CommentActivity.this);

                        Toast.makeText(CommentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (progressDialog != null)
                        progressDialog.dismissDialog(CommentActivity.this);

                    Toast.makeText(CommentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog != null)
                    progressDialog.dismissDialog(CommentActivity.this);

                Toast.makeText(CommentActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same flow as deleteComment, but it posts the reply's SubId as SubCommentId to the
     * sub-comment delete endpoint.
     */
    public void deleteSubComment(String subCommentId) {

        progressDialog.show();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("SubCommentId", subCommentId);
        jsonObject.addProperty("CommentOn", commentOn);
        jsonObject.addProperty("DbCon", dbCon);
        jsonObject.addProperty("LoggedInId", PrefUtils.getUserType(this) == 2 ? PrefUtils.getUserId(this) : PrefUtils.getTeacherId(this));
        jsonObject.addProperty("UserTypeId", PrefUtils.getUserType(this));

        ApiClient.ApiClient(this).getApiService().deleteSubComment(AppUtils.getAuthToken(this), jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (progressDialog != null)
                            progressDialog.dismissDialog(CommentActivity.this);

                        if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                            Toast.makeText(getApplicationContext(), "Comment deleted successfully.", Toast.LENGTH_SHORT).show();
                            loadComments();
                        } else {
                            Toast.makeText(getApplicationContext(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (progressDialog != null)
                            progressDialog.dismissDialog(CommentActivity.this);

                        Toast.makeText(CommentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (progressDialog != null)
                        progressDialog.dismissDialog(CommentActivity.this);

                    Toast.makeText(CommentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog != null)
                    progressDialog.dismissDialog(CommentActivity.this);

                Toast.makeText(CommentActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches all comments for commentOn/workId and replaces the adapter contents, toggling
     * between the list and the empty-state layout; it is called from onCreate, onResume, swipe
     * refresh and every successful post or delete.
     */
    public void loadComments() {

        if (!NetworkUtils.isNetworkAvailable(CommentActivity.this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("CommentOn", commentOn);
        jsonObject.addProperty("DbCon", dbCon);
        jsonObject.addProperty("Id", workId);
        // The mapping is the reverse of the post and delete bodies: type 3 sends the teacher id
        // and every other type sends the user id.
        jsonObject.addProperty("LoggedInId", PrefUtils.getUserType(this) == 3 ? PrefUtils.getTeacherId(this) : PrefUtils.getUserId(this));
        jsonObject.addProperty("UserTypeId", PrefUtils.getUserType(this));

        ApiClient.ApiClient(CommentActivity.this).getApiService().getComments(AppUtils.getAuthToken(this), jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                            // Each successful load re-checks the box, and the listener then resets
                            // isPublic to true.
                            chkIsPublic.setChecked(true);

                            // A JSON null "Comments" keeps this empty array, so the code takes the
                            // empty-state branch instead of failing.
                            JsonArray commentsArray = new JsonArray();

                            if (!response.body().get("Comments").isJsonNull()) {
                                commentsArray = response.body().getAsJsonArray("Comments");
                            }
                            if (commentsArray.size() > 0) {
                                comments = new ArrayList<>();
                                // The lenient Gson with BooleanTypeAdapter registered for
                                // primitive boolean is used to map each object onto Comment.
                                GsonBuilder builder = new GsonBuilder();
                                builder.setLenient();
                                builder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                Gson gson = builder.create();
                                for (int i = 0; i < commentsArray.size(); i++) {
                                    JsonObject objectCommentsValues = commentsArray.get(i).getAsJsonObject();
                                    Comment comment = gson.fromJson(objectCommentsValues, Comment.class);
                                    // Runs of whitespace in the server date are collapsed to
                                    // single spaces before DateUtils.formatDate is given the two
                                    // patterns; for example "Mar 04  2021 09:15AM" becomes "Mar 04
                                    // 2021 09:15AM" before formatting.
                                    comment.setDate(DateUtils.formatDate("MMM dd yyyy hh:mma", comment.getDate().replaceAll("\\s+", " "), "MMM dd, yyyy  hh:mmaa"));
                                    // The Reply array is kept on the comment as its raw JSON text.
                                    comment.setReply(objectCommentsValues.get("Reply").getAsJsonArray().toString());
                                    comments.add(comment);
                                }

                                // The list is cleared and refilled in full, and the whole adapter
                                // is notified, rather than items being changed one by one.
                                commentAdapter.clearItems();
                                commentAdapter.addItems(comments);
                                commentAdapter.notifyDataSetChanged();

                                mLayoutNoRecord.setVisibility(View.GONE);
                                mRecyclerView.setVisibility(View.VISIBLE);
                            } else {
                                // An empty array hides the list and shows the layout whose text
                                // onCreate set to "Comments not found.".
                                mLayoutNoRecord.setVisibility(View.VISIBLE);
                                mRecyclerView.setVisibility(View.GONE);
                            }

                            if (progressDialog != null) {
                                progressDialog.dismissDialog(CommentActivity.this);
                            }
                            // The spinner is stopped on every outcome, success or failure, so a
                            // swipe refresh never stays stuck.
                            mSwipeLayout.setRefreshing(false);

                        } else {
                            // This branch checks isShowing and calls dismiss, while the others
                            // call the dialog's own dismissDialog.
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            mSwipeLayout.setRefreshing(false);
                            Toast.makeText(getApplicationContext(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (progressDialog != null)
                            progressDialog.dismissDialog(CommentActivity.this);
                        mSwipeLayout.setRefreshing(false);
                        Toast.makeText(CommentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (progressDialog != null)
                        progressDialog.dismissDialog(CommentActivity.this);
                    mSwipeLayout.setRefreshing(false);
                    Toast.makeText(CommentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog != null)
                    progressDialog.dismissDialog(CommentActivity.this);
                mSwipeLayout.setRefreshing(false);
                Toast.makeText(CommentActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Overridable hook whose value onCreate passes to setDistanceToTriggerSync.
     */
    protected int getRefreshTriggerDistance() {

        return 0;
    }

    /**
     * Must run after comments is initialised and before loadComments, because the load callbacks
     * use commentAdapter.
     */
    public void setupRecyclerView() {

        mRecyclerView.setHasFixedSize(true);
        commentAdapter = new CommentAdapter(this, new CommentAdapter.CommentActionListener() {
            @Override
            public void onItemClick(View view, final Comment comment, int position) {
                // Only the delete control is handled for top-level items; clicks on any other view
                // id do nothing.
                if (view.getId() == R.id.textDeleteComment) {
                    new AlertDialog.Builder(CommentActivity.this)
                            .setTitle("Confirm")
                            .setMessage("Do you want to delete comment ?")
                            .setNegativeButton("No", null)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The network is checked only after the user confirms, so the
                                    // dialog appears even when offline.
                                    if (NetworkUtils.isNetworkAvailable(CommentActivity.this)) {
                                        deleteComment(comment.getId());
                                    } else {
                                        Toast.makeText(CommentActivity.this, "No network connection.Please try again.", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }).create().show();
                }
            }

            @Override
            public void onReplyItemClick(View view, Comment comment, int position, View rootView, String subUserName, String photoPath, final JsonObject replyObject) {

                // Every case that reaches startActivity assigns the intent; the delete and default
                // cases return early.
                Intent intent = null;
                switch (view.getId()) {
                    // Edit of a top-level comment: comment_from is false and no admin or teacher
                    // extras are passed.
                    case R.id.textUpdateComment:
                        intent = new Intent(CommentActivity.this, ReplyCommentActivity.class);
                        intent.putExtra("ZenbeVel.intent.extra.comment_from", false);
                        intent.putExtra("ZenbeVel.intent.extra.name", comment.getUserDetails().getName());
                        intent.putExtra("ZenbeVel.intent.extra.comment_name", comment.getComment());
                        intent.putExtra(AppUtils.PROFILE_IMG, comment.getUserDetails().getPhotoPath(CommentActivity.this));
                        intent.putExtra("ZenbeVel.intent.extra.CALL_FROM", commentOn);
                        intent.putExtra("ZenbeVel.intent.extra.dbcon", dbCon);
                        intent.putExtra("ZenbeVel.intent.extra.ID", comment.getId());
                        break;
                    // Reply to a comment: comment_from is true, and the admin flag and teacher id
                    // go along so the reply is sent under the same identity rules.
                    case R.id.textReplyComment:
                        intent = new Intent(CommentActivity.this, ReplyCommentActivity.class);
                        intent.putExtra("ZenbeVel.intent.extra.comment_from", true);
                        intent.putExtra("ZenbeVel.intent.extra.name", comment.getUserDetails().getName());
                        intent.putExtra("ZenbeVel.intent.extra.comment_name", comment.getComment());
                        intent.putExtra(AppUtils.PROFILE_IMG, comment.getUserDetails().getPhotoPath(CommentActivity.this));
                        intent.putExtra("ZenbeVel.intent.extra.CALL_FROM", commentOn);
                        intent.putExtra("ZenbeVel.intent.extra.dbcon", dbCon);
                        intent.putExtra("ZenbeVel.intent.extra.ID", comment.getId());
                        intent.putExtra("ZenbeVel.intent.extra.is_admin", isAdmin);
                        intent.putExtra("ZenbeVel.intent.extra.TEACHER_ID", teacherId);
                        break;
                    // Edit of a reply: name, photo and SubId come from the reply JSON, and each
                    // falls back to "" when its value is JSON null.
                    case R.id.textEditCommentRep:
                        String replyImgName = "";
                        String rplUserName = "";
                        String rplSubId = replyObject.get("SubId").isJsonNull() ? "" : replyObject.get("SubId").getAsString();
                        if (!replyObject.get("SubUserDetails").isJsonNull()) {
                            JsonObject subUserObj = replyObject.get("SubUserDetails").getAsJsonObject();
                            if (!subUserObj.get("PhotoPath").isJsonNull()) {
                                replyImgName = subUserObj.get("PhotoPath").getAsString();
                            }
                            if (!subUserObj.get("Name").isJsonNull()) {
                                rplUserName = subUserObj.get("Name").getAsString();
                            }
                            if (!replyObject.get("SubId").isJsonNull()) {
                                rplSubId = replyObject.get("SubId").getAsString();
                            }
                        }
                        intent = new Intent(CommentActivity.this, ReplyCommentActivity.class);
                        intent.putExtra("ZenbeVel.intent.extra.name", rplUserName);
                        intent.putExtra("ZenbeVel.intent.extra.comment_name", replyObject.get("SubCommentText").getAsString());
                        intent.putExtra(AppUtils.PROFILE_IMG, replyImgName);
                        intent.putExtra("ZenbeVel.intent.extra.CALL_FROM", commentOn);
                        intent.putExtra("ZenbeVel.intent.extra.ID", rplSubId);
                        // Marks the target as a sub-comment, so the id sent above is the reply's
                        // SubId.
                        intent.putExtra("ZenbeVel.intent.extra.is_subcomment", true);
                        intent.putExtra("ZenbeVel.intent.extra.is_admin", isAdmin);
                        intent.putExtra("ZenbeVel.intent.extra.TEACHER_ID", teacherId);
                        break;
                    case R.id.textDeleteCommentRep:
                        new AlertDialog.Builder(CommentActivity.this)
                                .setTitle("Confirm")
                                .setMessage("Do you want to delete comment ?")
                                .setNegativeButton("No", null)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                        if (NetworkUtils.isNetworkAvailable(CommentActivity.this)) {
                                            // The delete request uses the reply's SubId, read when
                                            // the user confirms.
                                            deleteSubComment(replyObject.get("SubId").getAsString());
                                        } else {
                                            Toast.makeText(CommentActivity.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }).create().show();
                        // Returns instead of breaking, because the action happens in the dialog
                        // and there is no activity to start.
                        return;
                    default:
                        return;
                }
                startActivity(intent);
            }
        });

        // setStackFromEnd(true) fills the list from the bottom, so the view opens at the last
        // items.
        final LinearLayoutManager layoutmanager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutmanager.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(layoutmanager);

        // At this point comments is still the empty list from onCreate; the real items arrive
        // through loadComments.
        commentAdapter.addItems(comments);
        mRecyclerView.setAdapter(commentAdapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must happen before any @BindView field below is read.
        ButterKnife.bind(this);

        if (mActionBarToolbar != null) {
            setSupportActionBar(mActionBarToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            mActionBarToolbar.setNavigationIcon(AppUtils.getDrawable(this, R.drawable.ic_up));
            mActionBarToolbar.setTitle("Comments");
        }
        // A mutated copy from the constant state is tinted, so the colour filter does not change
        // other uses of the same drawable.
        Drawable addDrawable = ContextCompat.getDrawable(this, R.drawable.comments).getConstantState().newDrawable().mutate();
        int colorFilter = Color.parseColor("#aa6eab");
        // MULTIPLY combines the parsed colour with the drawable's own pixels.
        addDrawable.setColorFilter(new PorterDuffColorFilter(colorFilter, PorterDuff.Mode.MULTIPLY));
        // setBackground exists only from API 16; older versions set the drawable as the image
        // instead.
        if (Build.VERSION.SDK_INT >= 16) {
            mImgHW.setBackground(addDrawable);
        } else {
            mImgHW.setImageDrawable(addDrawable);
        }
        mTxtEmpty.setText("Comments not found.");

        extras = new Bundle();
        // This replaces the empty bundle and can be null when the activity is started without
        // extras.
        extras = getIntent().getExtras();

        if (extras != null) {
            if (extras.containsKey("ZenbeVel.intent.extra.is_admin"))
                isAdmin = extras.getBoolean("ZenbeVel.intent.extra.is_admin");

            if (extras.containsKey("ZenbeVel.intent.extra.TEACHER_ID"))
                teacherId = extras.getString("ZenbeVel.intent.extra.TEACHER_ID");
           // The dbcon extra takes priority; without it the stored preference value is used.
           dbCon=extras.containsKey("ZenbeVel.intent.extra.dbcon")?extras.getString("ZenbeVel.intent.extra.dbcon"):PrefUtils.getDbCon(this);
            if(extras.containsKey("ZenbeVel.intent.extra.comment_from"))
                fromComment=true;
            if (extras.containsKey("ZenbeVel.intent.extra.CLASS_ID"))
                classId = extras.getString("ZenbeVel.intent.extra.CLASS_ID");
            callFrom = extras.getString("ZenbeVel.intent.extra.CALL_FROM");
            workId = extras.getInt("ZenbeVel.intent.extra.WORK_ID");
        }

        // && binds tighter than ||, so commentOn is "work" when callFrom equals either fragment's
        // simple name, "work" or "Homework" (ignoring case); anything else, such as "Notice",
        // gives "notice".
        if (!TextUtils.isEmpty(callFrom) && callFrom.equalsIgnoreCase(PreviousWorkFragment.class.getSimpleName()) ||
                !TextUtils.isEmpty(callFrom) && callFrom.equalsIgnoreCase(ApprovedWorkFragment.class.getSimpleName()) ||
                callFrom.equalsIgnoreCase("work") || callFrom.equalsIgnoreCase("Homework")) {
            commentOn = "work";
        } else {
            commentOn = "notice";
        }

        // The dialog is built before any request so that postComment and the delete methods can
        // call show() on it.
        progressDialog = new LoadingDialog(this, "Please wait...");
        comments = new ArrayList<>();
        setupRecyclerView();

        chkIsPublic = findViewById(R.id.chkIsPublic);
        chkIsPublic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isPublic = b;
            }
        });
        // The public/private choice is shown only to user type 2, matching the only type whose
        // IsPublic value postComment sends.
        if (PrefUtils.getUserType(this) == 2) {
            chkIsPublic.setVisibility(View.VISIBLE);
        } else {
            chkIsPublic.setVisibility(View.GONE);
        }

        // The keyboard stays hidden when the screen opens, and the window resizes so the input row
        // remains visible when the keyboard does appear.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        mEdtAddComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // The send icon switches to ic_approved while there is text and back to
                // ic_approved_grey when the field is empty.
                if (charSequence.toString().isEmpty()) {
                    mImgAddComment.setImageResource(R.drawable.ic_approved_grey);
                } else {
                    mImgAddComment.setImageResource(R.drawable.ic_approved);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        loadComments();

        if (mSwipeLayout != null) {
            // A swipe goes through onRefresh, so subclasses can hook onRefreshStarted before the
            // reload.
            mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    CommentActivity.this.onRefresh();
                }
            });

            if (Build.VERSION.SDK_INT >= 19) {
                // From API 19 the spinner is placed with a start offset of 0 and an end offset of
                // 200 pixels.
                mSwipeLayout.setProgressViewOffset(false, 0, 200);
            }

            mSwipeLayout.setColorSchemeResources(getRefreshColors());
            mSwipeLayout.setDistanceToTriggerSync(getRefreshTriggerDistance());
        }
    }

    /**
     * Calls the hook and then reloads; loadComments stops the spinner on every outcome.
     */
    protected void onRefresh() {

        onRefreshStarted(mSwipeLayout);
        loadComments();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Item id 1 is only added when fromComment is set, and onOptionsItemSelected handles that
        // id.
        if(fromComment)
            menu.add(0, 1, 1, "").setIcon(getResources().getDrawable(R.drawable.info)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so its window does not outlive the
        // activity.
        if (progressDialog != null) {
            progressDialog.dismissDialog(CommentActivity.this);
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            // Opens NotificationViewActivity with a new bundle that replaces the extras field;
            // class id comes from the intent and school and student ids from preferences.
            case 1:
                Intent intent = new Intent(this,NotificationViewActivity.class);
                extras=new Bundle();
                extras.putString("ZenbeVel.intent.extra.ID",String.valueOf(1));
                extras.putString("ZenbeVel.intent.extra.NOTICE_TYPE","Notice");
                extras.putString("ZenbeVel.intent.extra.comment_from","message");
                extras.putString("ZenbeVel.intent.extra.CLASS_ID",classId);
                extras.putString("ZenbeVel.intent.extra.SUBID",PrefUtils.getSchoolId(this));
                extras.putString("ZenbeVel.intent.extra.STUDENT_ID",PrefUtils.getStudentId(this));
                intent.putExtras(extras);
                startActivity(intent);
                break;
        }
        // Handled items still return the superclass result rather than true.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is reloaded whenever the screen returns to the foreground, which picks up
        // replies and edits made in ReplyCommentActivity.
        loadComments();
    }

    /**
     * Four colour resources that the swipe spinner cycles through, set in onCreate.
     */
    protected int[] getRefreshColors() {
        return new int[]{R.color.theme_primary, R.color.theme_primary, R.color.theme_primary_dark, R.color.theme_primary};
    }

    protected void onRefreshStarted(SwipeRefreshLayout view) {
    }

    /**
     * Hides the keyboard and posts, but only when the trimmed text is non-empty; postComment
     * itself sends the untrimmed text.
     */
    @OnClick(R.id.imgAddComment)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgAddComment:
                if (TextUtils.isEmpty(mEdtAddComment.getText().toString().trim())) {
                    Toast.makeText(CommentActivity.this, "Please enter the comment.", Toast.LENGTH_SHORT).show();
                } else {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mEdtAddComment.getWindowToken(), 0);
                    postComment();
                }
                break;
        }
    }
}
