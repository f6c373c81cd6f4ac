/*
 * Shows a three-column grid of classes for a mode taken from the extra_activity_from extra, and
 * opens a follow-up screen for the tapped class. onCreate binds the views, builds the adapter and
 * loading dialog, then fetches classes. Teacher and study modes fetch from the teacher's
 * timetable, and every other mode fetches the general class list. Both fetches post a JSON body
 * with the stored database connection and selected category, parse Classes or TimeTableData plus
 * Categories with Gson, and refill the shared categoryList, classList and adapter. The floating
 * button opens a category picker over categoryList; picking a category stores selectedCategoryId
 * and refetches with the same loader onCreate chose.
 */
package com.zenbevel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenbevel.Fragment.NewNoticeFragment;
import com.zenbevel.R;
import com.zenbevel.adapter.BooleanTypeAdapter;
import com.zenbevel.adapter.ClassListAdapter;
import com.zenbevel.api.ApiClient;
import com.zenbevel.dialog.ClassPickerDialog;
import com.zenbevel.model.Category;
import com.zenbevel.model.ClassInfo;
import com.zenbevel.utils.AppUtils;
import com.zenbevel.utils.LoadingDialog;
import com.zenbevel.utils.PrefUtils;

import core.network.NetworkUtils;
import core.base.ui.BaseActivity;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClassListActivity extends BaseActivity {
    /**
     * Categories for the picker. This is null until the first successful fetch, then rebuilt on
     * each success with an "All" entry of id -1 first.
     */
    private ArrayList<Category> categoryList;
    /**
     * Classes parsed by the latest successful fetch; this same list is passed to the adapter's
     * setItems.
     */
    private ArrayList<ClassInfo> classList;
    /**
     * Created in onCreate before the first fetch. Each fetch shows it, and every response or
     * failure callback path dismisses it.
     */
    private LoadingDialog progressDialog;
    /**
     * Sent as CategoryId. The value -1 matches the "All" entry the fetches put first in
     * categoryList, and it stays -1 until the picker returns another id.
     */
    private int selectedCategoryId = -1;
    /**
     * This button is also the click source handled by OnClick.
     */
    @BindView(R.id.fab)
    FloatingActionButton fab;
    @BindView(R.id.toolbar)
    Toolbar mActionBarToolbar;
    @BindView(R.id.headerbar)
    LinearLayout mLayout;
    @BindView(R.id.recyclerPreviousWork)
    RecyclerView mRecyclerView;
    @BindView(android.R.id.empty)
    TextView mTxtEmpty;
    private ClassListAdapter adapter;
    /**
     * Mode string, compared case-insensitively, that picks both the loader and the screen a tap
     * opens.
     */
    String activityFrom;

    /**
     * Builds the adapter with its tap handler and attaches it. This must run before either fetch,
     * because their callbacks call adapter.setItems.
     */
    private void setupRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        // Each tap builds a Bundle of extras for the current mode and starts the matching
        // activity; every branch puts the class id under the CLASS_ID key.
        adapter = new ClassListAdapter(new ClassListAdapter.OnClassClickListener() {
            @Override
            public void onClassClick(View view, ClassInfo classInfo, int position) {
                Intent intent;
                Bundle bundle = new Bundle();
                if (activityFrom.equalsIgnoreCase("TestAdmin")) {
                    bundle.putInt("ZenbeVel.intent.extra.CLASS_ID", classInfo.getId());
                    // The section is appended after a hyphen only when it is non-empty. For
                    // example, class "7" with section "B" gives "7-B", and class "7" with an empty
                    // section gives just "7".
                    bundle.putString("ZenbeVel.intent.extra.CLASS_NAME", !TextUtils.isEmpty(classInfo.getSectionName()) ? classInfo.getClassName() + "-" + classInfo.getSectionName() : classInfo.getClassName());
                    // Same target as teacherPerformance; only this extra's value tells the two
                    // modes apart.
                    bundle.putString("extra_activity_from", "TestAdmin");
                    intent = new Intent(ClassListActivity.this, ParentPerformanceActivity.class);
                } else if (activityFrom.equalsIgnoreCase("teacher")) {
                    bundle.putInt("ZenbeVel.intent.extra.CLASS_ID", classInfo.getId());
                    // Teacher mode opens FragmentHolderActivity with NewNoticeFragment's tag, a
                    // DATE flag of true and the teacher-class id alongside the class.
                    bundle.putBoolean("ZenbeVel.intent.extra.DATE", true);
                    bundle.putString("ZenbeVel.intent.extra.frag_tag", NewNoticeFragment.TAG);
                    bundle.putString("ZenbeVel.intent.extra.CLASS_NAME", !TextUtils.isEmpty(classInfo.getSectionName()) ? classInfo.getClassName() + "-" + classInfo.getSectionName() : classInfo.getClassName());
                    bundle.putInt("ZenbeVel.intent.extra.TEACHER_CLASS_ID", classInfo.getTeacherClassId());
                    intent = new Intent(ClassListActivity.this, FragmentHolderActivity.class);
                } else if (activityFrom.equalsIgnoreCase("fromAdminForDownload")) {
                    bundle.putInt("ZenbeVel.intent.extra.CLASS_ID", classInfo.getId());
                    bundle.putString("ZenbeVel.intent.extra.CLASS_NAME", !TextUtils.isEmpty(classInfo.getSectionName()) ? classInfo.getClassName() + "-" + classInfo.getSectionName() : classInfo.getClassName());
                    intent = new Intent(ClassListActivity.this, DownloadsActivity.class);
                } else if (activityFrom.equalsIgnoreCase("teacherDiary")) {
                    bundle.putInt("ZenbeVel.intent.extra.CLASS_ID", classInfo.getId());
                    // Diary mode, like teacherDownload, passes the bare class name without the
                    // section suffix that the other modes add.
                    bundle.putString("ZenbeVel.intent.extra.CLASS_NAME", classInfo.getClassName());
                    bundle.putInt("ZenbeVel.intent.extra.TEACHER_CLASS_ID", classInfo.getTeacherClassId());
                    intent = new Intent(ClassListActivity.this, DiaryActivity.class);
                } else if (activityFrom.equalsIgnoreCase("teacherDownload")) {
                    bundle.putInt("ZenbeVel.intent.extra.CLASS_ID", classInfo.getId());
                    bundle.putString("ZenbeVel.intent.extra.CLASS_NAME", classInfo.getClassName());
                    intent = new Intent(ClassListActivity.this, DownloadsActivity.class);
                } else if (activityFrom.equalsIgnoreCase("teacherPerformance")) {
                    bundle.putInt("ZenbeVel.intent.extra.CLASS_ID", classInfo.getId());
                    bundle.putString("ZenbeVel.intent.extra.CLASS_NAME", !TextUtils.isEmpty(classInfo.getSectionName()) ? classInfo.getClassName() + "-" + classInfo.getSectionName() : classInfo.getClassName());
                    bundle.putString("extra_activity_from", "teacherPerformance");
                    intent = new Intent(ClassListActivity.this, ParentPerformanceActivity.class);
                } else if (activityFrom.equalsIgnoreCase("Study Videos")) {
                    bundle.putInt("ZenbeVel.intent.extra.CLASS_ID", classInfo.getId());
                    bundle.putString("ZenbeVel.intent.extra.CLASS_NAME", !TextUtils.isEmpty(classInfo.getSectionName()) ? classInfo.getClassName() + "-" + classInfo.getSectionName() : classInfo.getClassName());
                    bundle.putString("extra_activity_from", "Videos");
                    intent = new Intent(ClassListActivity.this, VideoSubjectActivity.class);
                } else if (activityFrom.equalsIgnoreCase("Study Links")) {
                    bundle.putInt("ZenbeVel.intent.extra.CLASS_ID", classInfo.getId());
                    bundle.putString("ZenbeVel.intent.extra.CLASS_NAME", !TextUtils.isEmpty(classInfo.getSectionName()) ? classInfo.getClassName() + "-" + classInfo.getSectionName() : classInfo.getClassName());
                    bundle.putString("extra_activity_from", "Links");
                    intent = new Intent(ClassListActivity.this, VideoSubjectActivity.class);
                } else if (activityFrom.equalsIgnoreCase("AdminLinks")) {
                    bundle.putInt("ZenbeVel.intent.extra.CLASS_ID", classInfo.getId());
                    bundle.putString("ZenbeVel.intent.extra.CLASS_NAME", !TextUtils.isEmpty(classInfo.getSectionName()) ? classInfo.getClassName() + "-" + classInfo.getSectionName() : classInfo.getClassName());
                    bundle.putString("extra_activity_from", "Links");
                    intent = new Intent(ClassListActivity.this, VideoSubjectActivity.class);
                } else if (activityFrom.equalsIgnoreCase("AdminVideos")) {
                    bundle.putInt("ZenbeVel.intent.extra.CLASS_ID", classInfo.getId());
                    bundle.putString("ZenbeVel.intent.extra.CLASS_NAME", !TextUtils.isEmpty(classInfo.getSectionName()) ? classInfo.getClassName() + "-" + classInfo.getSectionName() : classInfo.getClassName());
                    bundle.putString("extra_activity_from", "Videos");
                    intent = new Intent(ClassListActivity.this, VideoSubjectActivity.class);
                } else if (activityFrom.equalsIgnoreCase("Online Schedule")) {
                    bundle.putInt("ZenbeVel.intent.extra.CLASS_ID", classInfo.getId());
                    bundle.putString("ZenbeVel.intent.extra.CLASS_NAME", !TextUtils.isEmpty(classInfo.getSectionName()) ? classInfo.getClassName() + "-" + classInfo.getSectionName() : classInfo.getClassName());
                    bundle.putString("extra_activity_from", "Online Schedule");
                    intent = new Intent(ClassListActivity.this, VideoSubjectActivity.class);
                } else {
                    bundle.putInt("ZenbeVel.intent.extra.CLASS_ID", classInfo.getId());
                    bundle.putString("ZenbeVel.intent.extra.CLASS_NAME", !TextUtils.isEmpty(classInfo.getSectionName()) ? classInfo.getClassName() + "-" + classInfo.getSectionName() : classInfo.getClassName());
                    intent = new Intent(ClassListActivity.this, AllTeacherTimeTableActivity.class);
                }
                // putExtras copies the bundle's entries into the intent before the activity is
                // started.
                ClassListActivity.this.startActivity(intent.putExtras(bundle));
            }
        });
        // Three columns, scrolling vertically, not reversed.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(adapter);
    }

    @OnClick(R.id.fab)
    public void OnClick(View view) {
        // Only the fab id is acted on; any other view routed here is ignored.
        if (view.getId() == R.id.fab) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            // Before any successful fetch categoryList is still null, so the picker is given an
            // empty list instead.
            if (this.categoryList == null) {
                this.categoryList = new ArrayList<>();
            }
            // The current selectedCategoryId goes in with the list, and the listener is called
            // back with the chosen category id.
            ClassPickerDialog classPickerDialog = new ClassPickerDialog(this, this.categoryList, this.selectedCategoryId, "Student", new ClassPickerDialog.OnClassSelectedListener() {
                @Override
                public void onClassSelected(int categoryId) {
                    selectedCategoryId = categoryId;
                    // Clears the adapter's selection, then refetches with the new category, using
                    // the same mode test as onCreate.
                    adapter.clearSelection();
                    if (activityFrom.equalsIgnoreCase("teacher") || activityFrom.equalsIgnoreCase("teacherDownload") || activityFrom.equalsIgnoreCase("teacherDiary") || activityFrom.equalsIgnoreCase("teacherPerformance") || activityFrom.equalsIgnoreCase("Study Videos") || activityFrom.equalsIgnoreCase("Study Links") || activityFrom.equalsIgnoreCase("Online Schedule")) {
                        loadTimeTableClasses();
                    } else {
                        loadClasses();
                    }
                }
            });
            classPickerDialog.show(fragmentManager, "");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_class_list;
    }

    /**
     * Fetches the general class list. Without a network it shows a toast and returns before
     * building the request or showing the dialog.
     */
    protected void loadClasses() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            JsonObject requestBody = new JsonObject();
            // The database connection value comes from stored preferences and is sent with every
            // fetch.
            requestBody.addProperty("DbCon", PrefUtils.getDbCon(this));
            // Only user type 3 with the flag set sends its own id; everyone else sends -1
            if (PrefUtils.getUserType(this) == 3 && PrefUtils.isLoggedIn(this)) {
                requestBody.addProperty("Id", PrefUtils.getUserId(this));
            } else {
                requestBody.addProperty("Id", -1);
            }
            requestBody.addProperty("CategoryId", this.selectedCategoryId);
            // Requires progressDialog to exist; onCreate creates it before calling either loader.
            this.progressDialog.show();
            // The call is queued asynchronously with the stored auth token. On Android, Retrofit
            // delivers onResponse and onFailure on the main thread, so the callbacks can touch
            // views directly.
            ApiClient.getClient(this).getService().getClasses(AppUtils.getAuthToken(this), requestBody).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    String message;
                    JsonArray jsonArray;
                    JsonArray jsonArray2;
                    ClassListActivity activity;
                    // There are four outcomes: HTTP error, null body, a Status other than Success,
                    // or success. The first three dismiss the dialog and show a toast; success
                    // fills the lists and returns without one.
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            // Status is compared case-insensitively, so "success" also counts.
                            if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                                jsonArray = response.body().getAsJsonArray("Classes");
                                jsonArray2 = response.body().getAsJsonArray("Categories");
                                // The picker list is replaced, not appended to. "All" with id -1
                                // comes first, then the parsed categories; for example, two
                                // categories from the server give three entries.
                                categoryList = new ArrayList<>();
                                categoryList.add(new Category(-1, "All"));
                                if (jsonArray2.size() > 0) {
                                    // Lenient Gson with a custom adapter for primitive boolean
                                    // fields maps each array element onto a model object.
                                    GsonBuilder gsonBuilder = new GsonBuilder();
                                    gsonBuilder.setLenient();
                                    gsonBuilder.registerTypeAdapter(Boolean.TYPE, new BooleanTypeAdapter());
                                    Gson gson = gsonBuilder.create();
                                    for (int index = 0; index < jsonArray2.size(); index++) {
                                        Category category = gson.fromJson(jsonArray2.get(index).getAsJsonObject(), Category.class);
                                        categoryList.add(category);
                                    }
                                }
                                classList = new ArrayList<>();
                                // A non-empty result replaces the adapter's items and hides
                                // the empty view. An empty result clears them and shows it.
                                if (jsonArray.size() > 0) {
                                    GsonBuilder gsonBuilder2 = new GsonBuilder();
                                    gsonBuilder2.setLenient();
                                    gsonBuilder2.registerTypeAdapter(Boolean.TYPE, new BooleanTypeAdapter());
                                    Gson gson2 = gsonBuilder2.create();
                                    for (int index = 0; index < jsonArray.size(); index++) {
                                        ClassInfo classInfo = gson2.fromJson(jsonArray.get(index).getAsJsonObject(), ClassInfo.class);
                                        classList.add(classInfo);
                                    }
                                    mTxtEmpty.setVisibility(View.GONE);
                                    adapter.setItems(classList);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    mTxtEmpty.setVisibility(View.VISIBLE);
                                    adapter.setItems(classList);
                                    adapter.notifyDataSetChanged();
                                }
                                // Success returns here after dismissing the dialog, so the toast
                                // at the end is skipped.
                                LoadingDialog loadingDialog = progressDialog;
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss(ClassListActivity.this);
                                    return;
                                }
                                return;
                            }
                            // Status is not Success: the server's Message field becomes the toast
                            // text.
                            LoadingDialog loadingDialog2 = progressDialog;
                            if (loadingDialog2 != null) {
                                loadingDialog2.dismiss(ClassListActivity.this);
                            }
                            activity = ClassListActivity.this;
                            message = response.body().get("Message").getAsString();
                        } else {
                            LoadingDialog loadingDialog3 = progressDialog;
                            if (loadingDialog3 != null) {
                                loadingDialog3.dismiss(ClassListActivity.this);
                            }
                            activity = ClassListActivity.this;
                            message = response.message();
                        }
                    } else {
                        // HTTP error status: the toast text comes from the same source as in the
                        // null-body case.
                        LoadingDialog loadingDialog4 = progressDialog;
                        if (loadingDialog4 != null) {
                            loadingDialog4.dismiss(ClassListActivity.this);
                        }
                        activity = ClassListActivity.this;
                        message = response.message();
                    }
                    // Reached only by the three non-success branches.
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable throwable) {
                    LoadingDialog loadingDialog = progressDialog;
                    if (loadingDialog != null) {
                        loadingDialog.dismiss(ClassListActivity.this);
                    }
                    Toast.makeText(ClassListActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception exception) {
            // Exceptions thrown while building or queuing the request are only printed; nothing is
            // shown to the user.
            exception.printStackTrace();
        }
    }

    /**
     * Same flow as loadClasses, but against the timetable endpoint. The stored user id is sent as
     * TeacherId with no user-type check, and the classes arrive under TimeTableData.
     */
    protected void loadTimeTableClasses() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            JsonObject requestBody = new JsonObject();
            requestBody.addProperty("DbCon", PrefUtils.getDbCon(this));
            requestBody.addProperty("TeacherId", PrefUtils.getUserId(this));
            requestBody.addProperty("CategoryId", this.selectedCategoryId);
            this.progressDialog.show();
            ApiClient.getClient(this).getService().getTimeTableClasses(AppUtils.getAuthToken(this), requestBody).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    String message;
                    JsonArray jsonArray;
                    JsonArray jsonArray2;
                    ClassListActivity activity;
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                                jsonArray = response.body().getAsJsonArray("TimeTableData");
                                jsonArray2 = response.body().getAsJsonArray("Categories");
                                categoryList = new ArrayList<>();
                                categoryList.add(new Category(-1, "All"));
                                // A missing Categories array is checked for here; in that case
                                // categoryList holds only "All".
                                if (jsonArray2 != null && jsonArray2.size() > 0) {
                                    GsonBuilder gsonBuilder = new GsonBuilder();
                                    gsonBuilder.setLenient();
                                    gsonBuilder.registerTypeAdapter(Boolean.TYPE, new BooleanTypeAdapter());
                                    Gson gson = gsonBuilder.create();
                                    for (int index = 0; index < jsonArray2.size(); index++) {
                                        Category category = gson.fromJson(jsonArray2.get(index).getAsJsonObject(), Category.class);
                                        categoryList.add(category);
                                    }
                                }
                                classList = new ArrayList<>();
                                // An empty array still calls setItems with an empty list, so
                                // classes from the previous fetch are removed and the empty text
                                // shows.
                                if (jsonArray.size() > 0) {
                                    GsonBuilder gsonBuilder2 = new GsonBuilder();
                                    gsonBuilder2.setLenient();
                                    gsonBuilder2.registerTypeAdapter(Boolean.TYPE, new BooleanTypeAdapter());
                                    Gson gson2 = gsonBuilder2.create();
                                    for (int index = 0; index < jsonArray.size(); index++) {
                                        ClassInfo classInfo = gson2.fromJson(jsonArray.get(index).getAsJsonObject(), ClassInfo.class);
                                        classList.add(classInfo);
                                    }
                                    mTxtEmpty.setVisibility(View.GONE);
                                    adapter.setItems(classList);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    mTxtEmpty.setVisibility(View.VISIBLE);
                                    adapter.setItems(classList);
                                    adapter.notifyDataSetChanged();
                                }
                                // As in loadClasses, success dismisses the dialog and returns
                                // before the toast.
                                LoadingDialog loadingDialog = progressDialog;
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss(ClassListActivity.this);
                                    return;
                                }
                                return;
                            }
                            LoadingDialog loadingDialog2 = progressDialog;
                            if (loadingDialog2 != null) {
                                loadingDialog2.dismiss(ClassListActivity.this);
                            }
                            activity = ClassListActivity.this;
                            message = response.body().get("Message").getAsString();
                        } else {
                            LoadingDialog loadingDialog3 = progressDialog;
                            if (loadingDialog3 != null) {
                                loadingDialog3.dismiss(ClassListActivity.this);
                            }
                            activity = ClassListActivity.this;
                            message = response.message();
                        }
                    } else {
                        LoadingDialog loadingDialog4 = progressDialog;
                        if (loadingDialog4 != null) {
                            loadingDialog4.dismiss(ClassListActivity.this);
                        }
                        activity = ClassListActivity.this;
                        message = response.message();
                    }
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable throwable) {
                    // Any failure here ends with the not-responding toast after the dialog is
                    // dismissed.
                    LoadingDialog loadingDialog = progressDialog;
                    if (loadingDialog != null) {
                        loadingDialog.dismiss(ClassListActivity.this);
                    }
                    Toast.makeText(ClassListActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ButterKnife.bind(this);
        Toolbar toolbar = mActionBarToolbar;
        // The toolbar becomes the action bar with an up arrow; the home item it produces is
        // handled in onOptionsItemSelected.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            mActionBarToolbar.setNavigationIcon(AppUtils.getDrawable(this, R.drawable.ic_up));
        }
        // The mode is read once here and used by every later tap and reload.
        if (getIntent().getExtras() != null) {
            activityFrom = getIntent().getExtras().getString("extra_activity_from");
        }
        // The fab and header bar are made visible, and the title is styled.
        fab.setVisibility(View.VISIBLE);
        getSupportActionBar().setTitle(AppUtils.getStyledTitle("Classes"));
        mLayout.setVisibility(View.VISIBLE);
        setupRecyclerView();
        progressDialog = new LoadingDialog(this, "Please wait...");
        // Teacher and study screens load their classes from the teacher's timetable
        if (activityFrom.equalsIgnoreCase("teacher") || activityFrom.equalsIgnoreCase("teacherDownload") || activityFrom.equalsIgnoreCase("teacherDiary") || activityFrom.equalsIgnoreCase("teacherPerformance") || activityFrom.equalsIgnoreCase("Study Videos") || activityFrom.equalsIgnoreCase("Study Links") || activityFrom.equalsIgnoreCase("Online Schedule")) {
            loadTimeTableClasses();
        } else {
            loadClasses();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    protected void onDestroy() {
        LoadingDialog loadingDialog = progressDialog;
        if (loadingDialog != null) {
            loadingDialog.dismiss(this);
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() != 1) {
            if (menuItem.getItemId() != android.R.id.home) {
                return super.onOptionsItemSelected(menuItem);
            }
            finish();
            return true;
        }
        finish();
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }
}
