/*
 * Shows one class's students in a vertical list, with a name search box and a sort button, and
 * sends each row action to another screen. onCreateView binds the views and builds the adapter,
 * whose click listener picks a destination from the id of the clicked view. It then fills the list
 * from a student list passed in the arguments, or from the server through loadStudents. The
 * students field holds the full list: search results are built from it, and a name sort reorders
 * it in place. selectedStudent is set on every row click and read again when the phone permission
 * is granted, so the call goes to the last clicked student.
 */
package com.zenbevel.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.zenbevel.R;
import com.zenbevel.adapter.AllStudentAdapterNew;
import com.zenbevel.adapter.BooleanTypeAdapter;
import com.zenbevel.dialog.SortStudentDialog;
import com.zenbevel.model.MenuOption;
import com.zenbevel.model.Student;
import com.zenbevel.ui.AdminEasyFeeDetailsActivity;
import com.zenbevel.ui.FeeDetailsActivity;
import com.zenbevel.ui.FragmentHolderActivity;
import com.zenbevel.ui.GalleryActivity;
import com.zenbevel.ui.LeaveApplicationsActivity;
import com.zenbevel.ui.OutpassActivity;
import com.zenbevel.ui.PerformanceActivity;
import com.zenbevel.ui.ProfileActivityNew;
import com.zenbevel.utils.AppUtils;
import com.zenbevel.utils.LoadingDialog;
import com.zenbevel.utils.PermissionUtils;
import com.zenbevel.utils.PrefUtils;
import com.zenbevel.db.PrefStore;
import com.zenbevel.api.ApiClient;
import com.zenbevel.ui.widget.OptionsDialogFragment;

import core.network.NetworkUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Expects the layout to contain the bound views below, and can take arguments with a class id and
 * an optional ready-made student list.
 */
public class StudentListFragment extends Fragment {


    /**
     * Holds the student rows. This field and the other bound views are assigned by
     * StudentListFragment_ViewBinding and set to null again in its unbind().
     */
    @BindView(R.id.recyclerPreviousWork)
    RecyclerView mRecyclerView;
    @BindView(android.R.id.empty)
    TextView mTxtEmpty;

    @BindView(R.id.recyclerTime)
    RecyclerView mRecyclerTime;

    @BindView(R.id.date)
    TextView mTxtDate;
    @BindView(R.id.fab)
    FloatingActionButton fab;
    @BindView(R.id.edtSearch)
    EditText edtSearch;

    private AllStudentAdapterNew adapter;

    private LoadingDialog progressDialog;
    /**
     * Full, unfiltered student list. It stays null until a list is passed in or a load succeeds.
     * Search filters copy matching items out of it, while the name sort reorders it in place.
     */
    private ArrayList<Student> students;
    private Context context;
    /**
     * Sent as ClassId in the load request and passed on to the performance and profile screens.
     */
    private int classId;
    /**
     * Cleared when a ready-made list is passed in. onCreateOptionsMenu then leaves out the info
     * item.
     */
    private boolean menuEnabled = true;
    /**
     * Set at the start of every row click. The permission result callback reads it later to know
     * whom to call.
     */
    private Student selectedStudent;
    /**
     * Sent as SortBy on every load. Only "RollNo" (the default) and "Name" are stored by the sort
     * dialog.
     */
    private String sortBy = "RollNo";
    /**
     * Tells the sort dialog which option is current: 1 for roll number, 2 for name.
     */
    private int sortMode = 1;

    /**
     * The context is kept for intents, toasts and preferences, and set to null in onDetach.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Builds the list screen, wires the row actions, starts the first fill of the list and
     * installs both search listeners. The adapter and progressDialog are created here, before
     * loadStudents can use them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.activity_all_teacher_timetable, container, false);
        ButterKnife.bind(this, view);
        mRecyclerView.setHasFixedSize(true);
        // The layout also carries a time list and a date, which are hidden here. The search box
        // and the floating button, reused as a sort button, are shown.
        mRecyclerTime.setVisibility(View.GONE);
        mTxtDate.setVisibility(View.GONE);
        edtSearch.setVisibility(View.VISIBLE);
        fab.setVisibility(View.VISIBLE);
        fab.setImageResource(R.drawable.ic_sort);
        fab.setContentDescription("Sort");

        AppUtils.setSearchIcon(edtSearch, R.drawable.ic_search_black_24dp, getActivity());

        if (getArguments() != null) {
            // classId stays 0 when getArguments() returns null.
            classId = getArguments().getInt("ZenbeVel.intent.extra.CLASS_ID");
        }
        mRecyclerView.setHasFixedSize(true);
        // Each case either fills intent and extras, which are started together after the switch,
        // or starts or toasts on its own and leaves intent null.
        adapter = new AllStudentAdapterNew(new AllStudentAdapterNew.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Student item, int position) {
                Intent intent = null;
                Bundle extras = null;
                selectedStudent = item;
                switch (view.getId()) {
                    // Homework and attendance pass the student id and name. Notice passes the
                    // parent id instead of the student id.
                    case R.id.btn_homework:
                        extras = new Bundle();
                        intent = new Intent(context, FragmentHolderActivity.class);
                        extras.putString("ZenbeVel.intent.extra.frag_tag", PreviousWorkFragment.TAG);
                        extras.putInt("ZenbeVel.intent.extra.STUDENT_ID", item.getId());
                        extras.putString("ZenbeVel.intent.extra.name", item.getName());
                        extras.putString("extra_activity_from", "Admin Student List");
                        break;
                    case R.id.btn_attandance:
                        extras = new Bundle();
                        intent = new Intent(context, FragmentHolderActivity.class);
                        extras.putString("ZenbeVel.intent.extra.frag_tag", "AttendanceReport");
                        extras.putInt("ZenbeVel.intent.extra.STUDENT_ID", item.getId());
                        extras.putString("ZenbeVel.intent.extra.name", item.getName());
                        extras.putString("extra_activity_from", "Admin Student List");
                        break;
                    case R.id.btn_notice:
                        extras = new Bundle();
                        intent = new Intent(context, FragmentHolderActivity.class);
                        extras.putString("ZenbeVel.intent.extra.frag_tag", "PreviousNoticeFragment");
                        extras.putString("ZenbeVel.intent.extra.PARENT_ID", item.getParentId());
                        extras.putString("ZenbeVel.intent.extra.name", item.getName());
                        break;
                    case R.id.btn_dot:
                        // For the overflow button, position is read as the chosen option number, 1
                        // to 7. Any other value starts nothing.
                        switch (position) {
                            case 1:  //Performance option
                                extras = new Bundle();
                                intent = new Intent(context, PerformanceActivity.class);
                                extras.putInt("ZenbeVel.intent.extra.STUDENT_ID", item.getId());
                                extras.putInt("ZenbeVel.intent.extra.CLASS_ID", classId);
                                extras.putString("extra_activity_from", "ParentPerformance");
                                extras.putString("ZenbeVel.intent.extra.CLASS_NAME", item.getName());
                                break;
                            case 2:   //Gallery
                                extras = new Bundle();
                                intent = new Intent(context, GalleryActivity.class);
                                extras.putString("extra_activity_from", "GalleryAdmin");
                                extras.putInt("ZenbeVel.intent.extra.ID", item.getId());
                                extras.putString("extra_entity_for", "Student");
                                extras.putString("ZenbeVel.intent.extra.name", item.getName());
                                break;
                            case 3: //Previous Warnings
                                extras = new Bundle();
                                intent = new Intent(context, FragmentHolderActivity.class);
                                extras.putString("ZenbeVel.intent.extra.frag_tag", PreviousWarningCardFragment.TAG);
                                // Unlike most screens, previous warnings receive the student id as
                                // a String.
                                extras.putString("ZenbeVel.intent.extra.STUDENT_ID", String.valueOf(item.getId()));
                                extras.putString("ZenbeVel.intent.extra.CALL_FROM", "Dashboard");
                                break;
                            case 4:  //Leaves
                            // When the leave feature is off, only a toast is shown and intent
                            // stays null.
                            if (PrefUtils.isLeaveFeatureEnabled(getContext())) {
                                extras = new Bundle();
                                intent = new Intent(context, LeaveApplicationsActivity.class);
                                extras.putInt("ZenbeVel.intent.extra.STUDENT_ID", item.getId());
                                extras.putString("ZenbeVel.intent.extra.CALL_FROM", "StudentLeaves");
                            } else {
                                Toast.makeText(getActivity(), getString(R.string.this_feature_not_available), Toast.LENGTH_SHORT).show();
                            }
                            break;
                            case 5:
                            //Fees
                            extras = new Bundle();
                            // The stored IsEasyFee flag picks which fee screen opens. Only the
                            // admission code is passed.
                            boolean isEasyFee = new PrefStore().getBoolean(context, "IsEasyFee");
                            final Intent feesIntent;
                            // finalExtras is the same Bundle as extras, so the admission code put
                            // here ends up in the extras attached after the switch.
                            final Bundle finalExtras = extras;
                            if (isEasyFee) {
                                feesIntent = new Intent(context, AdminEasyFeeDetailsActivity.class);
                            } else {
                                feesIntent = new Intent(context, FeeDetailsActivity.class);
                            }
                            finalExtras.putString("ZenbeVel.intent.extra.Student Admission Code", item.getAdmissionCode());
                            intent = feesIntent;
                            break;
                            case 6:  //Call
                            // Same permission flow as the phone icon below.
                            if (PermissionUtils.hasPermissions(getActivity(), PermissionUtils.PHONE_PERMISSIONS)) {
                                // Permission already granted, call right away
                                AppUtils.callPhone(getActivity(), selectedStudent.getPhone());
                            } else if (PermissionUtils.shouldShowRationale(getActivity(), PermissionUtils.PHONE_PERMISSIONS)) {
                                Snackbar.make(mTxtEmpty,
                                        R.string.permission_email_rationale,
                                        Snackbar.LENGTH_INDEFINITE)
                                        .setAction(android.R.string.ok, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // Call phone request permission
                                                requestCallPermission();
                                            }
                                        })
                                        .show();

                            } else {

                                requestCallPermission();
                            }
                            break;
                            case 7: //OutPass
                            // Started directly, so intent stays null and the block after the
                            // switch does not start a second screen.
                            startActivity(new Intent(getActivity(), OutpassActivity.class)
                                    .putExtra("ZenbeVel.intent.extra.STUDENT_ID", String.valueOf(item.getId()))
                                    .putExtra("ZenbeVel.intent.extra.CALL_FROM", "Student")
                            );
                            break;
                        }
                        break;
                    case R.id.imgPhone:
                        // With permission, the call is placed at once. If a rationale should be
                        // shown, an indefinite snackbar asks first and its OK sends the request.
                        // Otherwise the request is sent directly. The answer arrives in
                        // onRequestPermissionsResult.
                        if (PermissionUtils.hasPermissions(getActivity(), PermissionUtils.PHONE_PERMISSIONS)) {
                            // Permission already granted, call right away
                            AppUtils.callPhone(getActivity(), selectedStudent.getPhone());
                        } else if (PermissionUtils.shouldShowRationale(getActivity(), PermissionUtils.PHONE_PERMISSIONS)) {
                            Snackbar.make(mTxtEmpty,
                                    R.string.permission_email_rationale,
                                    Snackbar.LENGTH_INDEFINITE)
                                    .setAction(android.R.string.ok, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Call phone request permission
                                            requestCallPermission();
                                        }
                                    })
                                    .show();

                        } else {

                            requestCallPermission();
                        }
                        break;
                    // Any other clicked view opens the profile with the whole Student as an extra.
                    default:
                        // Request code 200 is matched in onActivityResult, which reloads the list on RESULT_OK.
                        startActivityForResult(new Intent(getActivity(), ProfileActivityNew.class)
                                .putExtra("ZenbeVel.intent.extra.STUDENT_ID", item.getId())
                                .putExtra("ZenbeVel.intent.extra.CLASS_ID", classId)
                                .putExtra("ZenbeVel.intent.extra.diary_item", item), 200
                        );
                        break;
                }
                // A null intent means the case already handled itself, or had nothing to start.
                if (intent != null) {
                    if (extras != null) {
                        intent.putExtras(extras);
                    }
                    startActivity(intent);
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        // Created before loadStudents, which shows it while the request runs.
        progressDialog = new LoadingDialog(context, "Please wait...");
        // A ready-made list under the diary_item key replaces the network load. The info menu is
        // disabled and the options menu is rebuilt so the item disappears. An empty list shows the
        // empty text instead of rows.
        if (getArguments() != null && getArguments().containsKey("ZenbeVel.intent.extra.diary_item")) {
            menuEnabled = false;
            students = getArguments().getParcelableArrayList("ZenbeVel.intent.extra.diary_item");
            if (students.size() > 0) {
                adapter.setItems(students);
                adapter.notifyDataSetChanged();
            } else {
                mTxtEmpty.setVisibility(View.VISIBLE);
            }
            getActivity().invalidateOptionsMenu();
        } else {
            loadStudents();
        }
        // The keyboard search action filters by a case-insensitive substring of the name. For
        // example, "ra" keeps both "Ravi" and "Meera". With no matches the adapter is cleared and
        // the empty text shown. With a null or empty students list nothing changes, but the action
        // is still consumed.
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    ArrayList<Student> filtered = new ArrayList<>();
                    if (students != null) {
                        if (students.size() > 0) {
                            for (int i = 0; i < students.size(); i++) {
                                if (students.get(i).getName().toLowerCase().contains(edtSearch.getText().toString().toLowerCase())) {
                                    filtered.add(students.get(i));
                                }
                            }
                            adapter.clear();
                            if (filtered.size() > 0) {
                                adapter.setItems(filtered);
                                mTxtEmpty.setVisibility(View.GONE);
                            } else {
                                mTxtEmpty.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    return true;
                }
                return false;
            }
        });
        // Filters on every keystroke with the same rule. Clearing the box restores the full list.
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    ArrayList<Student> filtered = new ArrayList<>();
                    if (students != null) {
                        if (students.size() > 0) {
                            for (int i = 0; i < students.size(); i++) {
                                if (students.get(i).getName().toLowerCase().contains(s.toString().toLowerCase())) {
                                    filtered.add(students.get(i));
                                }
                            }
                            adapter.clear();
                            if (filtered.size() > 0) {
                                adapter.setItems(filtered);
                                mTxtEmpty.setVisibility(View.GONE);
                            } else {
                                mTxtEmpty.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } else {
                    // The full list is put back. The empty text is hidden only when that list has
                    // items.
                    adapter.clear();
                    adapter.setItems(students);
                    if (students != null && students.size() > 0)
                        mTxtEmpty.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return view;
    }

    /**
     * Loads the class's students from the server, already ordered by sortBy, and replaces students
     * with the result. It stops with a toast when there is no network. SubjectId is always sent as
     * -1.
     */
    private void loadStudents() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.show();
        try {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("DbCon", PrefUtils.getDbCon(context));
            jsonObject.addProperty("ClassId", classId);
            jsonObject.addProperty("SortBy", sortBy);
            jsonObject.addProperty("SubjectId", -1);
            // The auth token is sent with the request, and the request runs asynchronously.
            // Retrofit on Android delivers both callbacks on the main thread, so they can touch
            // the views.
            ApiClient.getInstance(context).getService().getStudents(AppUtils.getAuthToken(getActivity()), jsonObject).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // Once detached, its screen and dialog are gone: the reply is dropped.
                    if (!isAdded()) return;
                    if (response.isSuccessful() && response.body() != null) {
                        // Any Status other than "Success", compared ignoring case, shows the
                        // server's Message instead.
                        if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                            // A JSON null Students value leaves both students and the adapter
                            // unchanged.
                            if (!response.body().get("Students").isJsonNull()) {
                                JsonArray studentArray = response.body().getAsJsonArray("Students");
                                // A lenient Gson is built for each response, with a custom adapter
                                // for boolean fields.
                                GsonBuilder gsonbuilder = new GsonBuilder();
                                gsonbuilder.setLenient();
                                gsonbuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                Gson gson = gsonbuilder.create();
                                students = new ArrayList<>();
                                if (studentArray.size() > 0) {
                                    for (int i = 0; i < studentArray.size(); i++) {
                                        Student item = gson.fromJson(studentArray.get(i).getAsJsonObject(), Student.class);
                                        // Every loaded student is marked selected.
                                        item.setSelected(true);
                                        students.add(item);
                                    }
                                    // The adapter is cleared first, so a filtered or older list is
                                    // fully replaced. Any text in the search box is not applied
                                    // again.
                                    adapter.clear();
                                    adapter.setItems(students);
                                    adapter.notifyDataSetChanged();

                                } else {
                                    mTxtEmpty.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                    }
                    // Reached on both the success and error branches, so the dialog is hidden on
                    // every response once the fragment is still added.
                    if (progressDialog != null) {
                        progressDialog.hide(context);
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (!isAdded()) return;
                    Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                    if (progressDialog != null) {
                        progressDialog.hide(context);
                    }
                }
            });
        } catch (
                Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The network callbacks check isAdded before they use context.
        context = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the loading dialog so it does not outlive the view.
        if (progressDialog != null) {
            progressDialog.hide(context);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Enables onCreateOptionsMenu and onOptionsItemSelected for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    @SuppressLint("AlwaysShowAction")
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The info item appears only for user type 1 and only when the list was loaded here. Its
        // id 1 is matched in onOptionsItemSelected.
        if (PrefUtils.getUserType(context) == 1 && menuEnabled) {
            menu.add(Menu.NONE, 1, 1, "").setIcon(R.drawable.info).setShowAsActionFlags(
                    MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The info item opens a dialog offering Attendance and Notice. The call to super runs for
        // every item.
        if (item.getItemId() == 1) {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            ArrayList<MenuOption> list = new ArrayList<>();
            list.add(new MenuOption(R.drawable.attendance, "Attendance", "#FA8072"));
            list.add(new MenuOption(R.drawable.notice, "Notice", "#97afc3"));
            OptionsDialogFragment studentMenuOptionFragment = new OptionsDialogFragment(context, list);
            studentMenuOptionFragment.show(fm, "");
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The generated binding routes fab clicks here.
     */
    @OnClick(R.id.fab)
    public void OnClick(View v) {
        if (v.getId() == R.id.fab) {
            showSortDialog();
        }
    }

    private void requestCallPermission() {
        // Request code 4 is handled in onRequestPermissionsResult
        requestPermissions(PermissionUtils.PHONE_PERMISSIONS, 4);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reload the list after returning from the profile screen with RESULT_OK
        if (requestCode == 200) {
            if (resultCode == Activity.RESULT_OK) {
                loadStudents();
            }
        }
    }

    /**
     * Places the call directly, so it needs the phone permission and runs only after the grant.
     * Colons are removed, the number is trimmed, and only the first comma-separated number is
     * kept. For example, "111:222,333" becomes "111222".
     */
    public void callStudent(Student selectedTeacher) {
        Intent intent;
        intent = new Intent(Intent.ACTION_CALL);
        String phone = selectedTeacher.getPhone().replace(":", "").trim();
        if (phone.contains(",")) {
            String[] splitArray = phone.split(",");
            phone = splitArray[0];
        }
        intent.setData(Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Snackbar snackbar;
        // 4 is the request code used by requestCallPermission. Other codes go to super.
        if (requestCode == 4) {
            // On a grant, the call to selectedStudent is placed once the confirmation snackbar is
            // shown. On a denial, only a long message is shown.
            if (PermissionUtils.verifyPermissions(grantResults)) {
                snackbar = Snackbar.make(mTxtEmpty, "Permission granted.", Snackbar.LENGTH_SHORT);
                snackbar.setCallback(new Snackbar.Callback() {
                    @Override
                    public void onShown(Snackbar snackbar) {
                        super.onShown(snackbar);
                        // Place the call once the confirmation is shown
                        callStudent(selectedStudent);
                    }
                });


            } else {
                snackbar = Snackbar.make(mTxtEmpty, "Permissions not granted. ", Snackbar.LENGTH_LONG);
                snackbar.setCallback(new Snackbar.Callback() {
                    @Override
                    public void onDismissed(Snackbar snackbar, int event) {
                        super.onDismissed(snackbar, event);
                    }
                });
            }
            snackbar.show();
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Opens the sort dialog with the current mode marked.
     */
    private void showSortDialog() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        SortStudentDialog dialog = new SortStudentDialog(sortMode, new SortStudentDialog.OnSortListener() {

            @Override
            public void onSort(String criteria) {
                switch (criteria) {
                    // A name sort runs locally: students is reordered in place, ignoring case, and
                    // shown in full, which drops any search filter. sortBy is still set to "Name",
                    // so later loads ask the server for that order.
                    case "Name":
                        sortBy = criteria;
                        sortMode = 2;
                        if (students != null) {
                            Collections.sort(students, new Comparator<Student>() {
                                public int compare(Student s1, Student s2) {
                                    return (s1.getName().toLowerCase()).compareTo(s2.getName().toLowerCase());
                                }
                            });
                            adapter.clear();
                            adapter.setItems(students);
                            if (students.size() > 0)
                                mTxtEmpty.setVisibility(View.GONE);
                        }
                        break;
                    // A roll number sort fetches the list again, since ordering by roll number is
                    // left to the server.
                    case "RollNo":
                        sortMode = 1;
                        sortBy = criteria;
                        loadStudents();
                        break;
                }
            }
        });
        dialog.show(fm, "");
    }
}
