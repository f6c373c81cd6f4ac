/*
 * Shows a list of a class's previous works, or one student's pending day report, and opens a
 * details screen when a row is tapped. onCreateView reads the arguments to pick the data source: a
 * JSON array passed in, a day-report request for a student, or paged requests keyed by the teacher
 * class id. Every source feeds showWorks, which converts the JSON into HomeworkItem rows and adds
 * them to the adapter. The scroll listener, loadPreviousWorks, showWorks and onActivityResult
 * share the chunkStart and canLoadMore fields to page through results. A RESULT_OK returned to
 * request code 101 resets the paging and reloads the list.
 */
package com.zenbevel.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbevel.R;
import com.zenbevel.adapter.BooleanTypeAdapter;
import com.zenbevel.adapter.PreviousWorkAdapterNew;
import com.zenbevel.api.ApiClient;
import com.zenbevel.model.HomeworkItem;
import com.zenbevel.model.MenuOption;
import com.zenbevel.ui.FragmentHolderActivity;
import com.zenbevel.ui.ViewDetailsActivity;
import com.zenbevel.ui.widget.OptionsDialogFragment;
import com.zenbevel.utils.AppUtils;
import com.zenbevel.utils.DateUtils;
import com.zenbevel.utils.EndlessScrollListener;
import com.zenbevel.utils.LoadingDialog;
import com.zenbevel.utils.PrefUtils;

import core.network.NetworkUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PreviousWorkFragment extends Fragment {

    public static String TAG = "PreviousHomeworkFragment";
    RecyclerView recyclerView;
    TextView emptyText;
    RelativeLayout noRecordLayout;
    ImageView noRecordImage;
    /**
     * Only the day-report reply assigns this field; showWorks works on its own parameter instead.
     */
    private JsonArray works;
    private PreviousWorkAdapterNew adapter;
    private LoadingDialog loadingDialog;
    private Context context;
    /**
     * teacherClassId goes into every chunk request. studentId stays 0 unless the fragment was
     * opened from the admin student list, and onActivityResult uses that to choose the reload
     * path. chunkStart is the paging cursor: -1 means a fresh load, and otherwise it holds the
     * work id of the last item shown.
     */
    private int teacherClassId, studentId, chunkStart = -1;
    private String teacherId;
    private String className;
    /**
     * Starts false and becomes true only when a full chunk arrives or a chunk request fails, so
     * scrolling cannot ask for a page before the first load has finished.
     */
    private boolean canLoadMore;
    /**
     * shouldFetch is cleared when the arguments supply the list another way; isAdmin is passed on
     * to the details screen.
     */
    private boolean shouldFetch = true, isAdmin;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the network callbacks and for dismissing the dialog; onDetach clears it, and
        // each callback returns early when the fragment is no longer added.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected would not be called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Only user type 1 gets the add item (id 2), while every user gets the info item (id 1);
        // these ids must match the cases in onOptionsItemSelected.
        if (PrefUtils.getUserType(getActivity()) == 1)
            menu.add(0, 2, 2, "")
                    .setIcon(getResources().getDrawable(R.drawable.plus))
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(0, 1, 1,"")
                .setIcon(R.drawable.info)
                .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public View onCreateView(LayoutInflater inflater,
                          ViewGroup container,
                          Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_list, container, false);

        recyclerView = view.findViewById(R.id.recyclerPreviousWork);
        emptyText = view.findViewById(R.id.empty_text);
        noRecordLayout = view.findViewById(R.id.relative_no_record);
        noRecordImage = view.findViewById(R.id.image_no_record);

        // A new drawable is built from the shared constant state and then mutated, so the tint
        // applies only to this copy and not to other places that draw the homework image.
        Drawable dr = ContextCompat.getDrawable(getActivity() , R.drawable.homework).getConstantState().newDrawable();
        dr.mutate();
        dr.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#97afc3"), PorterDuff.Mode.MULTIPLY));
        noRecordImage.setBackground(dr);

        emptyText.setText("Work not found.");

        // A tap copies the item's fields into extras and opens the details screen with request
        // code 101, so a RESULT_OK coming back reloads the list through onActivityResult.
        adapter = new PreviousWorkAdapterNew(new PreviousWorkAdapterNew.OnItemClickListener() {
            @Override
            public void onItemClick(View view, HomeworkItem item, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("ZenbeVel.intent.extra.TYPE", item.getType());
                // Tests keep the time of day in 12-hour form, while other types show only the
                // date. A parse failure is caught, so the extra is simply missing and the screen
                // still opens.
                try {
                    if (item.getType().equalsIgnoreCase("Test"))
                        bundle.putString("ZenbeVel.intent.extra.DATE", DateUtils.convertDateTime("MM/dd/yyyy HH:mm:ss", item.getDate(), "MMM dd yyyy hh:mma"));
                    else
                        bundle.putString("ZenbeVel.intent.extra.DATE", DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", item.getDate(), "MMM dd, yyyy"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The selected date is converted in its own try block, so a bad selected date does
                // not also drop the main date.
                try {
                    if (item.getType().equalsIgnoreCase("Test"))
                        bundle.putString("ZenbeVel.intent.extra.SELECTED_DATE", DateUtils.convertDateTime("MM/dd/yyyy HH:mm:ss", item.getSelectedDate(), "MMM dd yyyy hh:mma"));
                    else
                        bundle.putString("ZenbeVel.intent.extra.SELECTED_DATE", DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", item.getSelectedDate(), "MMM dd, yyyy"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                bundle.putString(AppUtils.EXTRA_TITLE, item.getTitle());
                bundle.putString("ZenbeVel.intent.extra.DESCRIPTION", item.getDescription());
                bundle.putString("ZenbeVel.intent.extra.SUBJECT", item.getSubject());
                bundle.putString("ZenbeVel.intent.extra.TEACHER", item.getTeacher());
                bundle.putString("ZenbeVel.intent.extra.CLASS_NAME", item.getClassName());
                bundle.putInt("ZenbeVel.intent.extra.WORK_ID", item.getWorkId());
                bundle.putInt("ZenbeVel.intent.extra.APPROVAL_STATUS", item.getApprovalStatus());
                // Tells the details screen which screen opened it.
                bundle.putString("ZenbeVel.intent.extra.CALL_FROM",
                        PreviousWorkFragment.class.getSimpleName());
                bundle.putParcelableArrayList("ZenbeVel.intent.extra.IMAGES", item.getImages());
                bundle.putBoolean("ZenbeVel.intent.extra.enable_comment", item.isEnableComment());
                bundle.putBoolean("ZenbeVel.intent.extra.is_solution", item.isSolution());
                bundle.putString(AppUtils.EXTRA_REMARK, item.getRemark());
                bundle.putString(AppUtils.EXTRA_TITLE, item.getTitle());
                bundle.putString("ZenbeVel.intent.extra.TEACHER_ID", String.valueOf(teacherId));
                bundle.putBoolean("ZenbeVel.intent.extra.is_admin", isAdmin);
                bundle.putBoolean("ZenbeVel.intent.extra.is_delete", true);
                // Optional URLs are added only when they are non-empty, so a missing key means
                // there is no link or file.
                if (!TextUtils.isEmpty(item.getLinkUrl()))
                    bundle.putString(AppUtils.EXTRA_LINK_URL, item.getLinkUrl());
                if (!TextUtils.isEmpty(item.getFileUrl()))
                    bundle.putString(AppUtils.EXTRA_FILE_URL, item.getFileUrl());
                if (!TextUtils.isEmpty(item.getSolutionFile()))
                    bundle.putString(AppUtils.EXTRA_SOLUTION_FILE, item.getSolutionFile());
                startActivityForResult(new Intent(getActivity(), ViewDetailsActivity.class)
                        .putExtras(bundle), 101);
            }
        });
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        // When the list nears its end, onLoadMore clears the flag before sending the request.
        // Further scroll events while that request is pending then cannot send a second request
        // with the same chunkStart.
        recyclerView.addOnScrollListener(new EndlessScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (canLoadMore) {
                    canLoadMore = false;
                    loadPreviousWorks();
                }
            }
        });

        // Created before the arguments are read because both load paths show it.
        loadingDialog = new LoadingDialog(getActivity(), "Please wait...");
        Bundle bundle = getArguments();
        if (bundle != null) {
            // On this path the day report is requested and shouldFetch is cleared, so
            // loadPreviousWorks below does not run. The result goes through showWorks.
            if (bundle.containsKey("extra_activity_from")) {
                // Any other origin value leaves shouldFetch true, so the normal chunk fetch runs
                // below.
                if (bundle.getString("extra_activity_from").equalsIgnoreCase("Admin Student List")) {
                    studentId = bundle.getInt("ZenbeVel.intent.extra.STUDENT_ID");
                    shouldFetch = false;
                    if (NetworkUtils.isNetworkAvailable(getActivity())) {
                        loadingDialog.show();
                        loadDayReport();
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (bundle.containsKey("ZenbeVel.intent.extra.JSON")) {
                shouldFetch = false;
                // The string must parse to a JSON array, or getAsJsonArray throws. chunkStart is
                // still -1 here, so showWorks replaces the list instead of appending to it.
                showWorks(new JsonParser().parse(bundle.getString("ZenbeVel.intent.extra.JSON")).getAsJsonArray());
            }
            // These are read after the branch above; neither the day report nor the JSON path
            // needs them, while the click listener, the menu and later chunk requests do read
            // them.
            teacherClassId = bundle.getInt("ZenbeVel.intent.extra.TEACHER_CLASS_ID");
            teacherId = bundle.getString("ZenbeVel.intent.extra.TEACHER_ID");
            className = bundle.getString("ZenbeVel.intent.extra.CLASS_NAME");
            if (bundle.containsKey("ZenbeVel.intent.extra.is_admin"))
                isAdmin = bundle.getBoolean("ZenbeVel.intent.extra.is_admin");
        }

        if (shouldFetch) {
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                loadingDialog.show();
                loadPreviousWorks();
            } else {
                Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            }
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes a dialog that is still showing, so it does not outlive the view.
        if (loadingDialog != null)
            loadingDialog.dismiss(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final Bundle bundle = new Bundle();
        switch (item.getItemId()) {
            case 1:
                // User type 2 gets the first four options; every other user type also gets the
                // three approval options. This case breaks and returns whatever the superclass
                // returns.
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

                ArrayList<MenuOption> menuOptions = new ArrayList<>();
                menuOptions.add(new MenuOption(R.drawable.ic_homework, "Homework", ""));
                menuOptions.add(new MenuOption(R.drawable.ic_test_color, "Test", ""));
                menuOptions.add(new MenuOption(R.drawable.ic_assignment, "Assignment", ""));
                menuOptions.add(new MenuOption(R.drawable.add_event, "Save to Calender", ""));

                if (PrefUtils.getUserType(getActivity()) != 2) {
                    menuOptions.add(new MenuOption(R.drawable.ic_waiting, "Pending for approval", ""));
                    menuOptions.add(new MenuOption(R.drawable.ic_approved, "Approved",
                            ""));
                    menuOptions.add(new MenuOption(R.drawable.ic_not_approved, "Not Approved",
                            ""));
                }

                OptionsDialogFragment optionsDialogFragment = new OptionsDialogFragment(getActivity(), menuOptions);
                optionsDialogFragment.show(fragmentManager, "");
                break;

            case 2:
                // Opens the new-work screen in the holder activity for this class. Request code
                // 101 means a successful save reloads the list.
                bundle.putBoolean("ZenbeVel.intent.extra.DATE", true);
                bundle.putString("ZenbeVel.intent.extra.frag_tag", NewHomeworkFragment.TAG);
                bundle.putString("ZenbeVel.intent.extra.CLASS_NAME", className);
                bundle.putInt("ZenbeVel.intent.extra.TEACHER_CLASS_ID", teacherClassId);
                startActivityForResult(new Intent(getActivity(), FragmentHolderActivity.class)
                        .putExtras(bundle), 101);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadPreviousWorks() {

        // ChunkSize must match the full-chunk check in showWorks. For example, if the first chunk
        // (ChunkStart -1) ends with work id 480, showWorks sets chunkStart to 480 and the next
        // request sends ChunkStart 480.
        JsonObject object = new JsonObject();
        object.addProperty("DbCon", PrefUtils.getDbCon(getActivity()));
        object.addProperty("TeacherClassId", teacherClassId);
        object.addProperty("ChunkSize", 20);
        object.addProperty("ChunkStart", chunkStart);

        ApiClient.getInstance(context).getApiService()
                .getPreviousWorks(AppUtils.getAuthToken(getActivity()), object)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // Once detached, its screen and dialog are gone: the reply is dropped.
                        if (!isAdded()) return;
                        if (response.isSuccessful() && response.body() != null) {
                            // A Success reply with a null PrevWorks shows nothing and leaves
                            // canLoadMore false, so no later page is requested. Any other status
                            // shows the server's Message and reopens paging.
                            if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                                if (!response.body().get("PrevWorks").isJsonNull()) {
                                    JsonArray dayReport = response.body().getAsJsonArray("PrevWorks");
                                    showWorks(dayReport);
                                }
                            } else {
                                canLoadMore = true;
                                Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            canLoadMore = true;
                            Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                        }
                        // Every reply that gets past the isAdded check closes the dialog here,
                        // whatever the outcome.
                        if (loadingDialog != null)
                            loadingDialog.dismiss(context);
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        if (!isAdded()) return;
                        // A failed page leaves paging open, so the next scroll asks again.
                        canLoadMore = true;
                        Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                        if (loadingDialog != null)
                            loadingDialog.dismiss(context);
                    }
                });
    }

    private void loadDayReport() {
        JsonObject object = new JsonObject();
        String dateStr;
        // EffectiveDate is one day after the device's current date, formatted as "MMM dd, yyyy",
        // and is sent with the PENDING text for the student taken from the arguments.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_YEAR, 1);
        dateStr = DateUtils.format("MMM dd, yyyy", cal.getTimeInMillis());
        object.addProperty("DbCon", PrefUtils.getDbCon(getActivity()));
        object.addProperty("EffectiveDate", dateStr);
        object.addProperty("EffectiveText", "PENDING");
        object.addProperty("StudentId", studentId);

        ApiClient.getInstance(getActivity()).getApiService()
                .getDayReport(AppUtils.getAuthToken(getActivity()), object)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    @SuppressLint("SetTextI18n")
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (!isAdded()) return;
                        if (response.isSuccessful() && response.body() != null) {
                            // A status of OK ends the reply here: the dialog closes, and neither
                            // the list nor a toast changes.
                            if (response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {
                                if (loadingDialog != null) loadingDialog.dismiss(getActivity());
                                return;
                            }

                            if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                                JsonObject dayReport = response.body().getAsJsonObject("DayReport");
                                // The Works array inside DayReport goes through showWorks, which
                                // also moves chunkStart to the last work id.
                                works = dayReport.getAsJsonArray("Works");
                                showWorks(works);
                            } else {
                                Toast.makeText(getActivity(),
                                        response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                        }
                        if (loadingDialog != null) loadingDialog.dismiss(getActivity());
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        if (!isAdded()) return;
                        Toast.makeText(getActivity(), getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                        if (loadingDialog != null) loadingDialog.dismiss(getActivity());
                    }
                });
    }

    private void showWorks(JsonArray works) {
        GsonBuilder builder = new GsonBuilder();
        // Lenient parsing tolerates loosely formed JSON, and primitive boolean fields of
        // HomeworkItem are read through BooleanTypeAdapter.
        builder.setLenient();
        builder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
        Gson gson = builder.create();

        ArrayList<HomeworkItem> temp = new ArrayList<>();
        // An empty array switches to the no-record view and hides the list only on a fresh
        // load; an empty later chunk leaves the chunks already shown.
        if (works.size() > 0) {
            // A chunk start of -1 means a fresh load, so the old items are dropped
            if (chunkStart == -1)
                this.adapter.clearItems();
            for (int i = 0; i < works.size(); i++) {
                HomeworkItem item = gson.fromJson(works.get(i).getAsJsonObject(), HomeworkItem.class);
                // Each row is marked as previous work before it is added.
                item.setPreviousWork(true);
                temp.add(item);
                // The next chunk starts after the last loaded work
                chunkStart = item.getWorkId();
            }

            // The whole chunk is added in one batch, then the entire list is redrawn.
            this.adapter.addItems(temp);
            this.adapter.notifyDataSetChanged();

            noRecordLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            // Only a full chunk of 20, the same ChunkSize sent in loadPreviousWorks, turns paging
            // back on. A shorter chunk or an empty one (not a failed call) leaves canLoadMore false, so
            // scrolling requests nothing more until a reload. Keep both 20s in step.
            if (works.size() >= 20)
                canLoadMore = true;
        } else if (chunkStart == -1) {
            noRecordLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            // Resetting to -1 makes the reply replace the list instead of appending to it. A
            // nonzero studentId marks the admin student path, which reloads the day report rather
            // than the class chunks.
            chunkStart = -1;
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                loadingDialog.show();
                if (studentId != 0) loadDayReport(); else loadPreviousWorks();
            } else {
                Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
