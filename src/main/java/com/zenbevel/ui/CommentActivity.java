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

import common.base.activity.BaseActivity;
import common.net.NetworkUtils;

import e.f.c.f_2;
import e.f.c.g_2;
import e.f.c.i_2;
import e.f.c.o_2;

import java.util.ArrayList;

import p.b_2;
import p.d_2;
import p.r;

public class CommentActivity extends BaseActivity {

    @BindView
    EditText mEdtAddComment;
    @BindView
    RecyclerView mRecyclerView;

    @BindView
    Toolbar mActionBarToolbar;
    @BindView
    SwipeRefreshLayout mSwipeLayout;
    @BindView
    RelativeLayout mLayoutNoRecord;
    @BindView
    ImageView mImgAddComment, mImgHW;
    @BindView
    TextView mTxtEmpty;
    private CommentAdapter commentAdapter;
    private ArrayList<Comment> comments;

    private boolean isAdmin;
    private String callFrom = "";
    private String teacherId;
    private String classId;
    private String dbCon;
    private String commentOn = "";
    private int workId;
    private LoadingDialog progressDialog;
    private CheckBox chkIsPublic;
    private boolean isPublic = true;
    private boolean fromComment = false;
    private Bundle extras = new Bundle();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment;
    }

    public void postComment() {

        if (!NetworkUtils.isNetworkAvailable(CommentActivity.this)) {
            Toast.makeText(CommentActivity.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.show();

        o_2 jsonObject = new o_2();
        jsonObject.x("Comment", mEdtAddComment.getText().toString());
        jsonObject.x("CommentOn", commentOn);
        jsonObject.x("DbCon", dbCon);
        jsonObject.w("Id", workId);
        jsonObject.v("IsPublic", PrefUtils.getUserType(this) == 2 ? isPublic : true);
        // An admin comments with the teacher id and user type 3
        if(isAdmin){
            jsonObject.x("LoggedInId", teacherId);
            jsonObject.w("UserTypeId", 3);
        }else {
            jsonObject.x("LoggedInId", PrefUtils.getUserType(this) == 2 ? PrefUtils.getUserId(this) : PrefUtils.getTeacherId(this));
            jsonObject.w("UserTypeId", PrefUtils.getUserType(this));
        }
        jsonObject.x("SchoolCode", PrefUtils.getSchoolCode(this));
        jsonObject.x("SchoolId", PrefUtils.getSchoolId(this));
        jsonObject.x("StudentId", PrefUtils.getStudentId(this));

        ApiClient.ApiClient(this).getApiService().addComment(AppUtils.getAuthToken(this), jsonObject).K0(new d_2<o_2>() {
            @Override
            public void a(b_2<o_2> call, r<o_2> response) {
                if (response.d()) {
                    if (response.a() != null) {

                        if (progressDialog != null)
                            progressDialog.dismissDialog(CommentActivity.this);

                        if (response.a().D("Status").m().equalsIgnoreCase("Success") && response.a().D("Message").m().equalsIgnoreCase("SUCCESS")) {
                            mEdtAddComment.setText("");
                            loadComments();
                        } else {
                            Toast.makeText(getApplicationContext(), response.a().D("Message").m(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (progressDialog != null)
                            progressDialog.dismissDialog(CommentActivity.this);

                        Toast.makeText(CommentActivity.this, response.e(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (progressDialog != null)
                        progressDialog.dismissDialog(CommentActivity.this);

                    Toast.makeText(CommentActivity.this, response.e(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void b(b_2<o_2> call, Throwable t) {

                if (progressDialog != null)
                    progressDialog.dismissDialog(CommentActivity.this);

                Toast.makeText(CommentActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void deleteComment(String commentId) {

        progressDialog.show();
        o_2 jsonObject = new o_2();
        jsonObject.x("CommentId", commentId);
        jsonObject.x("CommentOn", commentOn);
        jsonObject.x("DbCon", dbCon);
        jsonObject.x("LoggedInId", PrefUtils.getUserType(this) == 2 ? PrefUtils.getUserId(this) : PrefUtils.getTeacherId(this));
        jsonObject.w("UserTypeId", PrefUtils.getUserType(this));

        ApiClient.ApiClient(this).getApiService().deleteComment(AppUtils.getAuthToken(this), jsonObject).K0(new d_2<o_2>() {
            @Override
            public void a(b_2<o_2> call, r<o_2> response) {
                if (response.d()) {
                    if (response.a() != null) {
                        if (progressDialog != null)
                            progressDialog.dismissDialog(CommentActivity.this);

                        if (response.a().D("Status").m().equalsIgnoreCase("Success")) {
                            Toast.makeText(getApplicationContext(), "Comment deleted successfully.", Toast.LENGTH_SHORT).show();
                            loadComments();
                        } else {
                            Toast.makeText(getApplicationContext(), response.a().D("Message").m(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (progressDialog != null)
                            progressDialog.dismissDialog(CommentActivity.this);

                        Toast.makeText(CommentActivity.this, response.e(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (progressDialog != null)
                        progressDialog.dismissDialog(CommentActivity.this);

                    Toast.makeText(CommentActivity.this, response.e(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void b(b_2<o_2> call, Throwable t) {
                if (progressDialog != null)
                    progressDialog.dismissDialog(CommentActivity.this);

                Toast.makeText(CommentActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void deleteSubComment(String subCommentId) {

        progressDialog.show();
        o_2 jsonObject = new o_2();
        jsonObject.x("SubCommentId", subCommentId);
        jsonObject.x("CommentOn", commentOn);
        jsonObject.x("DbCon", dbCon);
        jsonObject.x("LoggedInId", PrefUtils.getUserType(this) == 2 ? PrefUtils.getUserId(this) : PrefUtils.getTeacherId(this));
        jsonObject.w("UserTypeId", PrefUtils.getUserType(this));

        ApiClient.ApiClient(this).getApiService().deleteSubComment(AppUtils.getAuthToken(this), jsonObject).K0(new d_2<o_2>() {
            @Override
            public void a(b_2<o_2> call, r<o_2> response) {
                if (response.d()) {
                    if (response.a() != null) {
                        if (progressDialog != null)
                            progressDialog.dismissDialog(CommentActivity.this);

                        if (response.a().D("Status").m().equalsIgnoreCase("Success")) {
                            Toast.makeText(getApplicationContext(), "Comment deleted successfully.", Toast.LENGTH_SHORT).show();
                            loadComments();
                        } else {
                            Toast.makeText(getApplicationContext(), response.a().D("Message").m(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (progressDialog != null)
                            progressDialog.dismissDialog(CommentActivity.this);

                        Toast.makeText(CommentActivity.this, response.e(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (progressDialog != null)
                        progressDialog.dismissDialog(CommentActivity.this);

                    Toast.makeText(CommentActivity.this, response.e(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void b(b_2<o_2> call, Throwable t) {
                if (progressDialog != null)
                    progressDialog.dismissDialog(CommentActivity.this);

                Toast.makeText(CommentActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void loadComments() {

        if (!NetworkUtils.isNetworkAvailable(CommentActivity.this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        o_2 jsonObject = new o_2();
        jsonObject.x("CommentOn", commentOn);
        jsonObject.x("DbCon", dbCon);
        jsonObject.w("Id", workId);
        jsonObject.x("LoggedInId", PrefUtils.getUserType(this) == 3 ? PrefUtils.getTeacherId(this) : PrefUtils.getUserId(this));
        jsonObject.w("UserTypeId", PrefUtils.getUserType(this));

        ApiClient.ApiClient(CommentActivity.this).getApiService().getComments(AppUtils.getAuthToken(this), jsonObject).K0(new d_2<o_2>() {
            @Override
            public void a(b_2<o_2> call, r<o_2> response) {
                if (response.d()) {
                    if (response.a() != null) {
                        if (response.a().D("Status").m().equalsIgnoreCase("Success")) {
                            chkIsPublic.setChecked(true);

                            i_2 commentsArray = new i_2();

                            if (!response.a().D("Comments").o()) {
                                commentsArray = response.a().E("Comments");
                            }
                            if (commentsArray.size() > 0) {
                                comments = new ArrayList<>();
                                g_2 builder = new g_2();
                                builder.c();
                                builder.d(boolean.class, new BooleanTypeAdapter());
                                f_2 gson = builder.b();
                                for (int i = 0; i < commentsArray.size(); i++) {
                                    o_2 objectCommentsValues = commentsArray.v(i).k();
                                    Comment comment = gson.f(objectCommentsValues, Comment.class);
                                    comment.setDate(DateUtils.formatDate("MMM dd yyyy hh:mma", comment.getDate().replaceAll("\\s+", " "), "MMM dd, yyyy  hh:mmaa"));
                                    comment.setReply(objectCommentsValues.D("Reply").j().toString());
                                    comments.add(comment);
                                }

                                commentAdapter.clearItems();
                                commentAdapter.addItems(comments);
                                commentAdapter.i();

                                mLayoutNoRecord.setVisibility(View.GONE);
                                mRecyclerView.setVisibility(View.VISIBLE);
                            } else {
                                mLayoutNoRecord.setVisibility(View.VISIBLE);
                                mRecyclerView.setVisibility(View.GONE);
                            }

                            if (progressDialog != null) {
                                progressDialog.dismissDialog(CommentActivity.this);
                            }
                            mSwipeLayout.setRefreshing(false);

                        } else {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Toast.makeText(getApplicationContext(), response.a().D("Message").m(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (progressDialog != null)
                            progressDialog.dismissDialog(CommentActivity.this);
                        mSwipeLayout.setRefreshing(false);
                        Toast.makeText(CommentActivity.this, response.e(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (progressDialog != null)
                        progressDialog.dismissDialog(CommentActivity.this);
                    mSwipeLayout.setRefreshing(false);
                    Toast.makeText(CommentActivity.this, response.e(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void b(b_2<o_2> call, Throwable t) {
                if (progressDialog != null)
                    progressDialog.dismissDialog(CommentActivity.this);
                mSwipeLayout.setRefreshing(false);
                Toast.makeText(CommentActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
            }
        });
    }

    protected int getRefreshTriggerDistance() {

        return 0;
    }

    public void setupRecyclerView() {

        mRecyclerView.setHasFixedSize(true);
        commentAdapter = new CommentAdapter(this, new CommentAdapter.CommentActionListener() {
            @Override
            public void onItemClick(View view, final Comment comment, int position) {
                if (view.getId() == R.id.textDeleteComment) {
                    new AlertDialog.Builder(CommentActivity.this)
                            .setTitle("Confirm")
                            .setMessage("Do you want to delete comment ?")
                            .setNegativeButton("No", null)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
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
            public void onReplyItemClick(View view, Comment comment, int position, View rootView, String subUserName, String photoPath, final o_2 replyObject) {

                Intent intent = null;
                switch (view.getId()) {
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
                    case R.id.textEditCommentRep:
                        String replyImgName = "";
                        String rplUserName = "";
                        String rplSubId = "";
                        if (!replyObject.D("SubUserDetails").o()) {
                            o_2 subUserObj = replyObject.D("SubUserDetails").k();
                            if (!subUserObj.D("PhotoPath").o()) {
                                replyImgName = subUserObj.D("PhotoPath").m();
                            }
                            if (!subUserObj.D("Name").o()) {
                                rplUserName = subUserObj.D("Name").m();
                            }
                            if (!replyObject.D("SubId").o()) {
                                rplSubId = replyObject.D("SubId").m();
                            }
                        }
                        intent = new Intent(CommentActivity.this, ReplyCommentActivity.class);
                        intent.putExtra("ZenbeVel.intent.extra.name", rplUserName);
                        intent.putExtra("ZenbeVel.intent.extra.comment_name", replyObject.D("SubCommentText").m());
                        intent.putExtra(AppUtils.PROFILE_IMG, replyImgName);
                        intent.putExtra("ZenbeVel.intent.extra.CALL_FROM", commentOn);
                        intent.putExtra("ZenbeVel.intent.extra.ID", rplSubId);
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
                                            deleteSubComment(replyObject.D("SubId").m());
                                        } else {
                                            Toast.makeText(CommentActivity.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }).create().show();
                        return;
                    default:
                        return;
                }
                startActivity(intent);
            }
        });

        final LinearLayoutManager layoutmanager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutmanager.G2(true);
        mRecyclerView.setLayoutManager(layoutmanager);

        commentAdapter.addItems(comments);
        mRecyclerView.setAdapter(commentAdapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.t() {
            @Override
            public void b(RecyclerView recyclerView, int dx, int dy) {
            }
        });
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.a(this);

        if (mActionBarToolbar != null) {
            R(mActionBarToolbar);
            K().u(true);
            mActionBarToolbar.setNavigationIcon(AppUtils.getDrawable(this, R.drawable.ic_up));
            mActionBarToolbar.setTitle("Comments");
        }
        Drawable addDrawable = c.g.e.a.f(this, R.drawable.comments).getConstantState().newDrawable().mutate();
        int colorFilter = Color.parseColor("#aa6eab");
        addDrawable.setColorFilter(new PorterDuffColorFilter(colorFilter, PorterDuff.Mode.MULTIPLY));
        if (Build.VERSION.SDK_INT >= 16) {
            mImgHW.setBackground(addDrawable);
        } else {
            mImgHW.setImageDrawable(addDrawable);
        }
        mTxtEmpty.setText("Comments not found.");

        extras = new Bundle();
        extras = getIntent().getExtras();

        if (extras != null) {
            if (extras.containsKey("ZenbeVel.intent.extra.is_admin"))
                isAdmin = extras.getBoolean("ZenbeVel.intent.extra.is_admin");

            if (extras.containsKey("ZenbeVel.intent.extra.TEACHER_ID"))
                teacherId = extras.getString("ZenbeVel.intent.extra.TEACHER_ID");
           dbCon=extras.containsKey("ZenbeVel.intent.extra.dbcon")?extras.getString("ZenbeVel.intent.extra.dbcon"):PrefUtils.getDbCon(this);
            if(extras.containsKey("ZenbeVel.intent.extra.comment_from"))
                fromComment=true;
            if (extras.containsKey("ZenbeVel.intent.extra.CLASS_ID"))
                classId = extras.getString("ZenbeVel.intent.extra.CLASS_ID");
            callFrom = extras.getString("ZenbeVel.intent.extra.CALL_FROM");
            workId = extras.getInt("ZenbeVel.intent.extra.WORK_ID");
        }

        if (!TextUtils.isEmpty(callFrom) && callFrom.equalsIgnoreCase(PreviousWorkFragment.class.getSimpleName()) ||
                !TextUtils.isEmpty(callFrom) && callFrom.equalsIgnoreCase(ApprovedWorkFragment.class.getSimpleName()) ||
                callFrom.equalsIgnoreCase("work") || callFrom.equalsIgnoreCase("Homework")) {
            commentOn = "work";
        } else {
            commentOn = "notice";
        }

        progressDialog = new LoadingDialog(this, "Please wait...");
        comments = new ArrayList<>();
        setupRecyclerView();

        chkIsPublic = (CheckBox) findViewById(R.id.chkIsPublic);
        chkIsPublic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isPublic = b;
            }
        });
        if (PrefUtils.getUserType(this) == 2) {
            chkIsPublic.setVisibility(View.VISIBLE);
        } else {
            chkIsPublic.setVisibility(View.GONE);
        }

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        mEdtAddComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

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
            mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.j_2() {
                @Override
                public void a() {
                    onRefresh();
                }
            });

            if (Build.VERSION.SDK_INT >= 19) {
                mSwipeLayout.r(false, 0, 200);
            }

            mSwipeLayout.setColorSchemeResources(getRefreshColors());
            mSwipeLayout.setDistanceToTriggerSync(getRefreshTriggerDistance());
        }
    }

    protected void onRefresh() {

        onRefreshStarted(mSwipeLayout);
        loadComments();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        if(fromComment)
            menu.add(0, 1, 1, "").setIcon(getResources().getDrawable(R.drawable.info)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    protected void onDestroy() {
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
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadComments();
    }

    protected int[] getRefreshColors() {
        return new int[]{R.color.theme_primary, R.color.theme_primary, R.color.theme_primary_dark, R.color.theme_primary};
    }

    protected void onRefreshStarted(SwipeRefreshLayout view) {
    }

    @OnClick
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
