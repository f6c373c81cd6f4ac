/*
 * Runs a student search screen: the user types a name, the text is posted to the search API, and
 * the matches fill a list whose row buttons open attendance, homework, notices, a profile, a menu
 * of further screens or a phone call. onCreate binds the views and builds the adapter, then
 * searches at once when the launching intent carries a name. Searches also run from the keyboard
 * search action and again when the profile screen returns RESULT_OK. A row click stores the
 * student in selectedStudent; phone actions ask for permission with request code 4, and the
 * permission result dials that stored student.
 */
package com.zenbevel.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.zenbevel.Fragment.PreviousWarningCardFragment;
import com.zenbevel.Fragment.PreviousWorkFragment;
import com.zenbevel.R;
import com.zenbevel.adapter.BooleanTypeAdapter;
import com.zenbevel.adapter.SearchStudentAdapter;
import com.zenbevel.api.ApiClient;
import com.zenbevel.db.PrefStore;
import com.zenbevel.model.Student;
import com.zenbevel.utils.AppUtils;
import com.zenbevel.utils.LoadingDialog;
import com.zenbevel.utils.PermissionUtils;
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
 * The four view fields are null until ButterKnife.bind in onCreate runs the generated binding, so
 * nothing may touch them before that call.
 */
public class SearchStudentActivity extends BaseActivity {
    @BindView(R.id.edtSearch)
    EditText edtSearch;
    @BindView(R.id.imageView)
    ImageView imgCross;
    @BindView(R.id.relative_no_record)
    RelativeLayout mLayoutNoRecord;
    @BindView(R.id.recyclerSearchStudent)
    RecyclerView mRecyclerView;
    /**
     * Created in onCreate; each search shows it and every reply path closes it again.
     */
    private LoadingDialog loadingDialog;
    /**
     * Built in setupRecyclerView; searchStudents clears and refills it, so it must exist before
     * the first search.
     */
    private SearchStudentAdapter studentAdapter;
    /**
     * Set on every row click before any branch runs, and read later by the permission result to
     * pick whose number to dial, so it always refers to the last row clicked.
     */
    private Student selectedStudent;

    @SuppressLint("NewApi")
    private void requestCallPermission() {
        // Request code 4 is the only code onRequestPermissionsResult handles itself; both phone
        // paths share it.
        requestPermissions(PermissionUtils.PHONE_PERMISSIONS, 4);
    }

    /**
     * Checks the input and the network, then sends one asynchronous search; results reach the
     * adapter only from inside the callback.
     */
    private void searchStudents() {
        // Runs on every call, even when the field is empty.
        hideKeyboard();
        // The text is not trimmed, so a field holding only spaces passes this check and is sent as
        // typed.
        if (TextUtils.isEmpty(this.edtSearch.getText().toString())) {
            Toast.makeText(this, "Please enter name to search.", Toast.LENGTH_SHORT).show();
        } else if (NetworkUtils.isNetworkAvailable(this)) {
            this.loadingDialog.show();
            // Old results are removed before the request, so the list stays empty if the request
            // fails.
            this.studentAdapter.clearData();
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("DbCon", PrefUtils.getDbCon(this));
            jsonObject.addProperty("IsCord", PrefUtils.getIsCord(this));
            jsonObject.addProperty("Searchstring", this.edtSearch.getText().toString());
            // For user type 3 the stored user id is sent as TeacherId; any other type sends -1,
            // for example type 1 gives -1. Integer.parseInt throws if the stored id is not
            // numeric.
            jsonObject.addProperty("TeacherId", PrefUtils.getUserType(this) == 3 ? Integer.parseInt(PrefUtils.getUserId(this)) : -1);
            // Retrofit on Android delivers these callbacks on the main thread, which is why they
            // can update the views and the adapter directly.
            ApiClient.getInstance(this).getApiService().searchStudents(AppUtils.getAuthToken(this), jsonObject).enqueue(new Callback<JsonObject>() {

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // A 2xx reply with a body branches on its Status string, a 2xx reply with no
                    // body shows a toast, and any other HTTP code shows a toast after closing the
                    // dialog.
                    if (response.isSuccessful()) {
                        Toast toast;
                        if (response.body() != null) {
                            // A status of OK only closes the dialog and returns, leaving the list
                            // empty from clearData and the no-record layout as it was.
                            if (response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {
                                if (SearchStudentActivity.this.loadingDialog != null && SearchStudentActivity.this.loadingDialog.isShowing()) {
                                    SearchStudentActivity.this.loadingDialog.dismiss();
                                }
                                return;
                            } else if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                                // A JSON null Students value shows a toast but leaves the
                                // no-record layout's visibility unchanged.
                                if (response.body().get("Students").isJsonNull()) {
                                    toast = Toast.makeText(SearchStudentActivity.this, "No record found.", Toast.LENGTH_SHORT);
                                    toast.show();
                                } else {
                                    JsonArray mJsonArray = response.body().getAsJsonArray("Students");
                                    ArrayList<Student> studentArrayList = new ArrayList<>();
                                    if (mJsonArray.size() > 0) {
                                        // The lenient Gson instance with BooleanTypeAdapter for
                                        // primitive boolean fields is built only when there is at
                                        // least one student to parse.
                                        GsonBuilder builder = new GsonBuilder();
                                        builder.setLenient();
                                        builder.registerTypeAdapter(Boolean.TYPE, new BooleanTypeAdapter());
                                        Gson gson = builder.create();
                                        for (int i = 0; i < mJsonArray.size(); i++) {
                                            // Each array element must be a JSON object;
                                            // getAsJsonObject throws for any other element type.
                                            studentArrayList.add(gson.fromJson(mJsonArray.get(i).getAsJsonObject(), Student.class));
                                        }
                                        // The parsed students are appended to the adapter, which
                                        // clearData emptied earlier, and the whole list is then
                                        // redrawn.
                                        SearchStudentActivity.this.studentAdapter.addData(studentArrayList);
                                        SearchStudentActivity.this.studentAdapter.notifyDataSetChanged();
                                        SearchStudentActivity.this.mLayoutNoRecord.setVisibility(View.GONE);
                                    } else {
                                        // An empty array shows both the no-record layout and a
                                        // toast.
                                        SearchStudentActivity.this.mLayoutNoRecord.setVisibility(View.VISIBLE);
                                        toast = Toast.makeText(SearchStudentActivity.this, "No record found.", Toast.LENGTH_SHORT);
                                        toast.show();
                                    }
                                }
                            } else {
                                // response.message() is the HTTP reason phrase, not a message from
                                // the body, so any unrecognised Status shows that phrase.
                                toast = Toast.makeText(SearchStudentActivity.this, response.message(), Toast.LENGTH_SHORT);
                                toast.show();
                            }
                            // Reached after the Success branch and after an unrecognised Status;
                            // the OK branch has already returned.
                            if (SearchStudentActivity.this.loadingDialog != null) {
                                SearchStudentActivity.this.loadingDialog.dismissDialog(SearchStudentActivity.this);
                                return;
                            }
                            return;
                        }
                        // A successful HTTP code with no body ends up here.
                        toast = Toast.makeText(SearchStudentActivity.this, response.message(), Toast.LENGTH_SHORT);
                        toast.show();
                        if (SearchStudentActivity.this.loadingDialog != null) {
                            SearchStudentActivity.this.loadingDialog.dismissDialog(SearchStudentActivity.this);
                            return;
                        }
                        return;
                    }
                    // Non-2xx replies close the dialog first and then show the reason phrase.
                    if (SearchStudentActivity.this.loadingDialog != null) {
                        SearchStudentActivity.this.loadingDialog.dismissDialog(SearchStudentActivity.this);
                    }
                    Toast.makeText(SearchStudentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (SearchStudentActivity.this.loadingDialog != null) {
                        SearchStudentActivity.this.loadingDialog.dismissDialog(SearchStudentActivity.this);
                    }
                    // Reached for network errors and for replies that cannot be converted into a
                    // JsonObject; a fixed string is shown instead of the error.
                    Toast.makeText(SearchStudentActivity.this, SearchStudentActivity.this.getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // With no network, the dialog is never shown and the current list is kept.
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }
    }

    private void setupRecyclerView() {
        // Tells the RecyclerView that changes to the adapter's contents do not change its own
        // size.
        this.mRecyclerView.setHasFixedSize(true);
        // One listener serves every clickable part of a row: the clicked view's id chooses the
        // action, and the branches that set intent and bundle fall through to the common launch at
        // the end.
        this.studentAdapter = new SearchStudentAdapter(new SearchStudentAdapter.OnStudentClickListener() {
            @Override
            public void onStudentClick(View view, Student student, int position) {
                SearchStudentActivity.this.selectedStudent = student;
                Intent intent = null;
                Bundle bundle = null;
                int id = view.getId();
                View.OnClickListener listener;
                Snackbar snackbar;
                switch (id) {
                    // Opens the attendance report for this student inside FragmentHolderActivity,
                    // with the fragment chosen by its tag extra.
                    case R.id.btn_attandance:
                        bundle = new Bundle();
                        intent = new Intent(SearchStudentActivity.this, FragmentHolderActivity.class);
                        bundle.putString("ZenbeVel.intent.extra.frag_tag", "AttendanceReport");
                        bundle.putInt("ZenbeVel.intent.extra.STUDENT_ID", student.getStudentId());
                        bundle.putString("ZenbeVel.intent.extra.name", student.getName());
                        bundle.putString("extra_activity_from", "Admin Student List");
                        break;
                    case R.id.btn_dot:
                        Bundle bundle1;
                        Intent intent1;
                        // For the menu button, position carries the chosen menu option
                        switch (position) {
                            case 1:
                                bundle1 = new Bundle();
                                // CLASS_NAME is filled with the student's name, not the name of a
                                // class.
                                intent = new Intent(SearchStudentActivity.this, PerformanceActivity.class);
                                bundle1.putInt("ZenbeVel.intent.extra.STUDENT_ID", student.getStudentId());
                                bundle1.putInt("ZenbeVel.intent.extra.CLASS_ID", student.getClassId());
                                bundle1.putString("extra_activity_from", "ParentPerformance");
                                bundle1.putString("ZenbeVel.intent.extra.CLASS_NAME", student.getName());
                                bundle = bundle1;
                                break;
                            case 2:
                                bundle1 = new Bundle();
                                intent = new Intent(SearchStudentActivity.this, GalleryActivity.class);
                                bundle1.putString("extra_activity_from", "GalleryAdmin");
                                bundle1.putInt("ZenbeVel.intent.extra.ID", student.getStudentId());
                                bundle1.putString("extra_entity_for", "Student");
                                bundle1.putString("ZenbeVel.intent.extra.name", student.getName());
                                bundle = bundle1;
                                break;
                            case 3:
                                bundle1 = new Bundle();
                                intent = new Intent(SearchStudentActivity.this, FragmentHolderActivity.class);
                                bundle1.putString("ZenbeVel.intent.extra.frag_tag", PreviousWarningCardFragment.TAG);
                                // STUDENT_ID is put here as a String, while the other branches put
                                // an int, so the receiving fragment must read it with getString.
                                bundle1.putString("ZenbeVel.intent.extra.STUDENT_ID", String.valueOf(student.getStudentId()));
                                bundle1.putString("ZenbeVel.intent.extra.CALL_FROM", "Dashboard");
                                bundle = bundle1;
                                break;
                            case 4:
                                bundle1 = new Bundle();
                                intent1 = new Intent(SearchStudentActivity.this, LeaveApplicationsActivity.class);
                                bundle1.putInt("ZenbeVel.intent.extra.STUDENT_ID", student.getStudentId());
                                bundle1.putString("ZenbeVel.intent.extra.CALL_FROM", "StudentLeaves");
                                bundle = bundle1;
                                intent = intent1;
                                break;
                            case 5:
                                bundle1 = new Bundle();
                                // The stored IsEasyFee flag picks which fee screen opens; both of
                                // them receive only the admission code.
                                intent1 = new PrefStore().getBoolean(SearchStudentActivity.this, "IsEasyFee") ? new Intent(SearchStudentActivity.this, AdminEasyFeeDetailsActivity.class) : new Intent(SearchStudentActivity.this, FeeDetailsActivity.class);
                                bundle1.putString("ZenbeVel.intent.extra.Student Admission Code", student.getAdmissionCode());
                                bundle = bundle1;
                                intent = intent1;
                                break;
                            case 6:
                                // With permission already granted, this option calls at once
                                // through callStudent, which cleans the number first; otherwise it
                                // asks for permission and returns without calling.
                                if (PermissionUtils.hasPermissions(SearchStudentActivity.this, PermissionUtils.PHONE_PERMISSIONS)) {
                                    SearchStudentActivity.this.callStudent(SearchStudentActivity.this.selectedStudent);
                                    return;
                                }
                                if (PermissionUtils.shouldShowRationale(SearchStudentActivity.this, PermissionUtils.PHONE_PERMISSIONS)) {
                                    // The rationale stays until
                                    // the user taps OK, which requests the permission.
                                    snackbar = Snackbar.make(SearchStudentActivity.this.mRecyclerView, R.string.permission_email_rationale, Snackbar.LENGTH_INDEFINITE);
                                    listener = new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            SearchStudentActivity.this.requestCallPermission();
                                        }
                                    };
                                    snackbar.setAction(android.R.string.ok, listener);
                                    snackbar.show();
                                    return;
                                }
                                SearchStudentActivity.this.requestCallPermission();
                                return;
                            // Any other menu position does nothing.
                            default:
                                return;
                        }
                        // Only menu options 1 to 5 reach this point, each with intent and bundle
                        // set.
                        break;
                    case R.id.btn_homework:
                        bundle = new Bundle();
                        intent = new Intent(SearchStudentActivity.this, FragmentHolderActivity.class);
                        // Homework history uses the fragment tag from PreviousWorkFragment.TAG.
                        bundle.putString("ZenbeVel.intent.extra.frag_tag", PreviousWorkFragment.TAG);
                        bundle.putInt("ZenbeVel.intent.extra.STUDENT_ID", student.getStudentId());
                        bundle.putString("ZenbeVel.intent.extra.name", student.getName());
                        bundle.putString("extra_activity_from", "Admin Student List");
                        break;
                    case R.id.btn_notice:
                        bundle = new Bundle();
                        intent = new Intent(SearchStudentActivity.this, FragmentHolderActivity.class);
                        bundle.putString("ZenbeVel.intent.extra.frag_tag", "PreviousNoticeFragment");
                        // PARENT_ID is passed as a String built from the parent id, and no
                        // STUDENT_ID is sent.
                        bundle.putString("ZenbeVel.intent.extra.PARENT_ID", String.valueOf(student.getParentId()));
                        bundle.putString("ZenbeVel.intent.extra.name", student.getName());
                        break;
                    case R.id.txt_contactNumber:
                        if (PermissionUtils.hasPermissions(SearchStudentActivity.this, PermissionUtils.PHONE_PERMISSIONS)) {
                            // Tapping the number hands the raw stored contact string to
                            // AppUtils.dialNumber, without the cleaning done in callStudent.
                            AppUtils.dialNumber(SearchStudentActivity.this, SearchStudentActivity.this.selectedStudent.getContactNumber());
                            return;
                        }
                        if (PermissionUtils.shouldShowRationale(SearchStudentActivity.this, PermissionUtils.PHONE_PERMISSIONS)) {
                            snackbar = Snackbar.make(SearchStudentActivity.this.mRecyclerView, R.string.permission_email_rationale, Snackbar.LENGTH_INDEFINITE);
                            listener = new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SearchStudentActivity.this.requestCallPermission();
                                }
                            };
                            snackbar.setAction(android.R.string.ok, listener);
                            snackbar.show();
                            return;
                        }
                        SearchStudentActivity.this.requestCallPermission();
                        return;
                    default:
                        // Any other view, such as the row itself, opens the profile with request
                        // code 200 and the whole Student as an extra; when it returns RESULT_OK,
                        // onActivityResult runs the search again.
                        SearchStudentActivity.this.startActivityForResult(new Intent(SearchStudentActivity.this, ProfileActivityNew.class).putExtra("ZenbeVel.intent.extra.STUDENT_ID", student.getStudentId()).putExtra("ZenbeVel.intent.extra.diary_item", student), 200);
                        return;
                }
                if (intent != null) {
                    if (bundle != null) {
                        // The bundle's entries are merged into the intent's extras before the
                        // launch; these screens are started without waiting for a result.
                        intent.putExtras(bundle);
                    }
                    SearchStudentActivity.this.startActivity(intent);
                }
            }
        });
        // Vertical, not reversed, so the first result is shown at the top.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        this.mRecyclerView.setLayoutManager(linearLayoutManager);
        this.mRecyclerView.setAdapter(this.studentAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_student;
    }

    @SuppressLint({"MissingPermission"})
    public void callStudent(Student student) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        // Colons are removed and the ends trimmed; for example "12:34,56" becomes "1234,56".
        String contactNumber = student.getContactNumber().replace(":", "").trim();
        if (contactNumber.contains(",")) {
            // Only the part before the first comma is kept, so "1234,56" is dialed as "tel:1234".
            contactNumber = contactNumber.split(",")[0];
        }
        intent.setData(Uri.parse("tel:" + contactNumber));
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The search reruns with whatever text the field holds, so an
        // empty field only shows the toast.
        if (requestCode == 200 && resultCode == RESULT_OK) {
            searchStudents();
        }
    }

    @OnClick({R.id.edtSearch, R.id.imageView})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView:
                // Clearing the text makes the TextWatcher hide the cross again; the current
                // results stay in the list.
                this.edtSearch.setText("");
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of steps matters: views are bound first, then the dialog and the adapter are
        // created, and only after that can the intent-driven search run.
        super.onCreate(savedInstanceState);
        // Every later line that touches edtSearch, imgCross or mRecyclerView depends on this
        // binding.
        ButterKnife.bind(this);
        // Created before any path can reach searchStudents, which calls show on it.
        this.loadingDialog = new LoadingDialog(this, "Please wait...");
        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
            getSupportActionBar().setTitle("Student Search");
        }
        AppUtils.setLeftDrawable(this.edtSearch, R.drawable.ic_search_black_24dp, this);
        this.edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    SearchStudentActivity.this.searchStudents();
                }
                return true;
            }
        });
        // Shows the cross only while the field holds text, for example after "a" is typed, and
        // hides it when the field is emptied.
        this.edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    SearchStudentActivity.this.imgCross.setVisibility(View.VISIBLE);
                } else {
                    SearchStudentActivity.this.imgCross.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        // Must run before the search below, because searchStudents calls clearData on the adapter.
        setupRecyclerView();
        // When the launching intent carries a name extra, the field is filled with that name and
        // searched at once, so the screen opens with results.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("ZenbeVel.intent.extra.name")) {
            this.edtSearch.setText(getIntent().getExtras().getString("ZenbeVel.intent.extra.name"));
            searchStudents();
        }
        this.edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Other actions return false so the editor
                // handles them as usual.
                if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                    return false;
                }
                SearchStudentActivity.this.searchStudents();
                return true;
            }
        });
        // The keyboard is not opened on entry.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 4) {
            Snackbar snackbar;
            // allGranted decides the result from grantResults alone; a denial shows a longer
            // message and leaves nothing to dial.
            if (PermissionUtils.allGranted(grantResults)) {
                // Dialing starts when the short confirmation appears, using the student
                // chosen before the request.
                snackbar = Snackbar.make(this.mRecyclerView, "Permission granted.", Snackbar.LENGTH_SHORT);
                snackbar.setCallback(new Snackbar.Callback() {
                    @Override
                    public void onShown(Snackbar snackbar) {
                        super.onShown(snackbar);
                        // Uses the raw contact number of the student stored before the request,
                        // through dialNumber, even when the request started from menu option 6.
                        AppUtils.dialNumber(SearchStudentActivity.this, SearchStudentActivity.this.selectedStudent.getContactNumber());
                    }
                });
            } else {
                // Nothing is dialed.
                snackbar = Snackbar.make(this.mRecyclerView, "Permissions not granted. ", Snackbar.LENGTH_LONG);
                snackbar.setCallback(new Snackbar.Callback() {
                    @Override
                    public void onDismissed(Snackbar snackbar, int event) {
                        super.onDismissed(snackbar, event);
                    }
                });
            }
            snackbar.show();
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
