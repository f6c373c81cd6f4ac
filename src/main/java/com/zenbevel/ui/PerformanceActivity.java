/*
 * Shows one student's test results in a list. onCreate sets the toolbar title from the intent and
 * then, only when a network is available, loadAllTests sends the student id with the stored DbCon,
 * Entity and EntityId to the server. The asynchronous reply either fills the list through
 * TestResultAdapter or shows a message, and in every case dismisses the shared loading dialog.
 * onDestroy dismisses that dialog too, so it is not left on screen when the activity closes before
 * the reply arrives.
 */
package com.zenbevel.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenbevel.R;
import com.zenbevel.adapter.TestResultAdapter;
import com.zenbevel.api.ApiClient;
import com.zenbevel.utils.AppUtils;
import com.zenbevel.utils.LoadingDialog;
import com.zenbevel.utils.PrefUtils;

import core.base.ui.BaseActivity;
import core.network.NetworkUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A student's performance, opened from the student lists: the tests of every subject for the
 * student in X.STUDENT_ID, titled with X.CLASS_NAME (the student's name).
 */
public class PerformanceActivity extends BaseActivity {
    RecyclerView mRecyclerView;
    RelativeLayout mLayoutNoRecord;
    LinearLayout mLayout;
    TextView mTxtEmpty;
    ImageView mImgHW;

    private LoadingDialog progressDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_performance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // The toolbar calls run only when the layout provides a toolbar; the title is the
        // CLASS_NAME extra and is null when that extra is missing.
        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
            getSupportActionBar().setTitle(getIntent().getStringExtra("ZenbeVel.intent.extra.CLASS_NAME"));
        }
        // Created before any request, so both callbacks and onDestroy find it.
        progressDialog = new LoadingDialog(this, "Please wait...");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Without a network no request is made, the dialog is never shown and the list stays
        // without an adapter.
        if (NetworkUtils.isNetworkAvailable(this)) {
            loadAllTests();
        } else {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads the student's tests of every subject; no SubjectId is sent.
     */
    private void loadAllTests() {
        progressDialog.show();
        JsonObject jobj = new JsonObject();
        jobj.addProperty("DbCon", PrefUtils.getDbCon(this));
        // When the STUDENT_ID extra is missing, 0 is sent as the student id.
        jobj.addProperty("StudentId", getIntent().getIntExtra("ZenbeVel.intent.extra.STUDENT_ID", 0));
        jobj.addProperty("Entity", PrefUtils.getEntity(this));
        jobj.addProperty("EntityId", PrefUtils.getEntityId(this));

        ApiClient.getInstance(this).getService().getAllTests(AppUtils.getAuthToken(this), jobj).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Three outcomes: a successful body whose Status is "Success" (any case) fills the
                // list; any other Status shows the body's Message; an HTTP error or an empty body
                // shows the HTTP reason phrase.
                if (response.isSuccessful() && response.body() != null) {
                    String status = response.body().get("Status").getAsString();
                    if (status.equalsIgnoreCase("Success")) {
                        // A JSON null list leaves the adapter unset and shows nothing. An empty
                        // array still gets an adapter and also makes the no-record layout visible;
                        // this is the only place that layout's visibility is changed.
                        if (!response.body().get("ListOfAllTest").isJsonNull()) {
                            JsonArray results = response.body().getAsJsonArray("ListOfAllTest");
                            mRecyclerView.setAdapter(new TestResultAdapter(results));
                            if (results.size() == 0) {
                                mTxtEmpty.setText("No result found.");
                                mLayoutNoRecord.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        String message = response.body().get("Message").getAsString();
                        Toast.makeText(PerformanceActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(PerformanceActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
                // Runs after every branch above, so the dialog closes on errors as well as on
                // success.
                if (progressDialog != null) {
                    progressDialog.dismissDialog(PerformanceActivity.this);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Reached when the request could not be completed, for example on a network error;
                // the toast shows the generic not-responding text, not the message of t.
                Toast.makeText(PerformanceActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null) {
                    progressDialog.dismissDialog(PerformanceActivity.this);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Covers the case where the screen closes while the request is still running and neither
        // callback has dismissed the dialog yet.
        if (progressDialog != null) {
            progressDialog.dismissDialog(PerformanceActivity.this);
        }
        super.onDestroy();
    }
}
