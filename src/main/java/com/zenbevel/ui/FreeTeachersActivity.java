/*
 * Shows which teachers are free on a chosen weekday. onCreate selects today's English day name in
 * the spinner, records its one-based index in selectedDay, builds the adapter and starts the first
 * load. Later spinner selections reload only when the day actually changes. loadFreeTeachers posts
 * DbCon and the day id with the auth token, parses FreeTeachersInfo into FreeTeacher objects, and
 * switches between the list and the no-record layout. One LoadingDialog is shown for each request
 * and dismissed in both callbacks and in onDestroy.
 */
package com.zenbevel.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenbevel.R;
import com.zenbevel.adapter.BooleanTypeAdapter;
import com.zenbevel.adapter.FreeTeacherAdapter;
import com.zenbevel.api.ApiClient;
import com.zenbevel.model.FreeTeacher;
import com.zenbevel.utils.AppUtils;
import com.zenbevel.utils.LoadingDialog;
import com.zenbevel.utils.PrefUtils;

import core.base.ui.BaseActivity;
import core.network.NetworkUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FreeTeachersActivity extends BaseActivity {

    @BindView(R.id.spinDays)
    Spinner mSpnDays;
    @BindView(R.id.recyclerFreeTeachers)
    RecyclerView mRecyclerTeachers;
    @BindView(R.id.relative_no_record)
    RelativeLayout mLayoutNoRecord;
    private LoadingDialog loadingDialog;
    private FreeTeacherAdapter adapter;
    /**
     * Day id sent to the server, equal to the spinner position plus one. It stays 0 when today's
     * name matches no entry in Days_array.
     */
    private int selectedDay = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_free_teachers;
    }

    /**
     * Locale.ENGLISH makes the weekday name, such as "Monday", independent of the device language,
     * so it can be compared with the Days_array entries.
     */
    public String getCurrentDay() {
        return new SimpleDateFormat("EEEE", Locale.ENGLISH).format(new Date());
    }

    /**
     * Without a network this returns before the dialog is shown or the list is cleared, so the
     * previous results stay on screen.
     */
    public void loadFreeTeachers(int day) {

        if (!NetworkUtils.isNetworkAvailable(FreeTeachersActivity.this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }


        loadingDialog.show();
        // The previous day's rows are removed before the request, so they never show alongside a
        // new day's results.
        adapter.clearItems();
        adapter.notifyDataSetChanged();
        JsonObject mObj = new JsonObject();
        mObj.addProperty("DbCon", PrefUtils.getDbCon(this));
        mObj.addProperty("Id", day);

        ApiClient.getInstance(this).getApiService().getFreeTeachers(AppUtils.getAuthToken(this), mObj).enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {

                    // When Status is anything other than "Success", no view is changed and no
                    // toast appears. The list simply stays cleared, and the dialog is still
                    // dismissed below.
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {

                        JsonArray mArray = response.body().get("FreeTeachersInfo").getAsJsonArray();
                        // An empty array hides the list and shows the no-record layout instead.
                        if (mArray != null && mArray.size() > 0) {
                            ArrayList<FreeTeacher> mList = new ArrayList<>();
                            GsonBuilder builder = new GsonBuilder();
                            builder.setLenient();
                            // Boolean fields of FreeTeacher are read through BooleanTypeAdapter,
                            // and the parser is lenient toward loosely formed JSON.
                            builder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                            Gson gson = builder.create();
                            for (int i = 0; i < mArray.size(); i++) {
                                mList.add(gson.fromJson(response.body().get("FreeTeachersInfo").getAsJsonArray().get(i).getAsJsonObject(), FreeTeacher.class));
                            }
                            adapter.addItems(mList);
                            mLayoutNoRecord.setVisibility(View.GONE);
                            mRecyclerTeachers.setVisibility(View.VISIBLE);
                        } else {

                            mLayoutNoRecord.setVisibility(View.VISIBLE);
                            mRecyclerTeachers.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // Reached for an HTTP error or a missing body; the toast shows the HTTP status
                    // message.
                    Toast.makeText(FreeTeachersActivity.this, response.message(), Toast.LENGTH_SHORT).show();

                }
                // Runs after both branches above, so the dialog closes whatever the response was.
                if (loadingDialog != null)
                    loadingDialog.dismiss(FreeTeachersActivity.this);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(FreeTeachersActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (loadingDialog != null)
                    loadingDialog.dismiss(FreeTeachersActivity.this);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        loadingDialog = new LoadingDialog(this, "Please wait...");
        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
            getSupportActionBar().setTitle("Free Teachers");
        }
        mRecyclerTeachers.setHasFixedSize(true);
        String[] daysList = getResources().getStringArray(R.array.Days_array);

        // Day ids sent to the server start at 1.
        for (int i = 0; i < daysList.length; i++) {
            // If no entry matches today, the spinner keeps its default selection and selectedDay
            // stays 0. The first load then sends Id 0.
            if (daysList[i].equalsIgnoreCase(getCurrentDay())) {
                mSpnDays.setSelection(i);
                selectedDay = i + 1;
                break;
            }
        }

        mSpnDays.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Spinner delivers an initial selection callback after layout. The comparison
                // skips it when it matches the already-loaded day, so the same day is not fetched
                // twice. For example, Tuesday at position 1 gives 1 + 1 = 2, which equals
                // selectedDay.
                if (selectedDay != position + 1) {
                    selectedDay = position + 1;
                    loadFreeTeachers(selectedDay);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Taps on a row have no effect, because the listener body is empty.
        adapter = new FreeTeacherAdapter(new FreeTeacherAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, FreeTeacher freeTeacher) {

            }
        });
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRecyclerTeachers.setLayoutManager(mLayoutManager);
        mRecyclerTeachers.setAdapter(adapter);


        // The adapter is created just above, so it exists before loadFreeTeachers calls clearItems
        // on it.
        loadFreeTeachers(selectedDay);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog in case a request is still in flight when the activity is
        // destroyed.
        if (loadingDialog != null) {
            loadingDialog.dismiss(this);
        }
    }
}
