/*
 * Shows one subject's performance list in a single-tab pager with a hidden tab strip. onCreate
 * reads the ids and the entry point from the intent extras, then picks one of two server calls:
 * class results or one student's tests. Each call can go to a term endpoint or a plain one. A
 * successful reply stores its JSON array as a string in results, then builds a new pager adapter
 * whose only fragment takes that string as an argument. When offline, the adapter is built from
 * whatever results the intent carried. Teachers can add a test from the menu, and a RESULT_OK on
 * return repeats the same load.
 */
package com.zenbevel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.tabs.TabLayout;
import com.zenbevel.Fragment.TestSubjectDetailFragment;
import com.zenbevel.R;
import com.zenbevel.api.ApiClient;
import com.zenbevel.utils.AppUtils;
import com.zenbevel.utils.LoadingDialog;
import com.zenbevel.utils.PrefUtils;

import core.network.NetworkUtils;
import core.base.ui.BaseActivity;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PerformanceTabActivity extends BaseActivity {

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.pager)
    ViewPager viewPager;

    @BindView(R.id.chart)
    LineChart mChart;

    private LoadingDialog progressDialog;

    /**
     * results holds the JSON array text given to the fragment; type starts as "" so the
     * equalsIgnoreCase checks in the loaders work even when the TYPE extra is absent.
     */
    private String results = "", studentId, subjectId, classId, className, subject, activityFrom, type = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test_tab;
    }

    @OnClick(R.id.imgBack)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        }
        // Created before any load, because both loaders call show on it right away.
        progressDialog = new LoadingDialog(this, "Please wait...");
        mChart.setVisibility(View.GONE);
        if (getIntent().getExtras() != null) {
            if (hasToolbar()) {
                getSupportActionBar().setTitle(getIntent().getExtras().getString("ZenbeVel.intent.extra.SUBJECT"));
            }

            if (getIntent().getExtras().containsKey("extra_activity_from")) {
                activityFrom = getIntent().getExtras().getString("extra_activity_from");
            }
            studentId = getIntent().getExtras().getString("ZenbeVel.intent.extra.STUDENT_ID");
            subjectId = getIntent().getExtras().getString("ZenbeVel.intent.extra.SUBID");
            classId = getIntent().getExtras().getString("ZenbeVel.intent.extra.CLASS_ID");
            className = getIntent().getExtras().getString("ZenbeVel.intent.extra.CLASS_NAME");
            subject = getIntent().getExtras().getString("ZenbeVel.intent.extra.SUBJECT");
            // Can be null if the extra is absent; the offline path passes it to the fragment
            // unchanged.
            results = getIntent().getExtras().getString(AppUtils.RESULTS);
            if (getIntent().getExtras().containsKey("ZenbeVel.intent.extra.TYPE")) {
                type = getIntent().getExtras().getString("ZenbeVel.intent.extra.TYPE");
            }

        } else {
            if (hasToolbar()) {
                getSupportActionBar().setTitle("");
            }
        }
        // A single tab is added only so the pager adapter has a count of one, and the tab strip
        // itself stays hidden.
        TabLayout.Tab tab1 = tabLayout.newTab();
        tab1.setText("PERFORMANCE LIST");
        tabLayout.addTab(tab1);
        tabLayout.setVisibility(View.GONE);

        // The entry point picks the request: class results for a test admin or teacher, otherwise
        // one student's list of tests.
        if (loadsClassResults()) {
            if (NetworkUtils.isNetworkAvailable(PerformanceTabActivity.this)) {
                loadClassResults();
            } else {
                // Offline, the fragment is built from the results that came with the intent, not
                // from server data.
                TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
                viewPager.setAdapter(adapter);
                Toast.makeText(PerformanceTabActivity.this, getString(R.string.no_network),
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            if (NetworkUtils.isNetworkAvailable(PerformanceTabActivity.this)) {
                loadAllTests();
            } else {
                TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
                viewPager.setAdapter(adapter);
                Toast.makeText(PerformanceTabActivity.this, getString(R.string.no_network),
                        Toast.LENGTH_SHORT).show();
            }
        }


        // Tab and pager selections are kept in step in both directions, even though only one page
        // exists.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Coming from the parent performance screen, no add item is shown.
        if (!TextUtils.isEmpty(activityFrom) && activityFrom.equalsIgnoreCase("ParentPerformance")) {
            return true;
        } else {
            // Only user types 1 and 3 get the add item, with id 1, which onOptionsItemSelected
            // handles.
            if (PrefUtils.getUserType(PerformanceTabActivity.this) == 1 ||
                    PrefUtils.getUserType(PerformanceTabActivity.this) == 3) {

                menu.add(0, 1, 1, R.string.app_name).setIcon(R.drawable.plus).setShowAsAction(
                        MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case 1:
                // Opens the add-test screen for this class and subject; its RESULT_OK makes
                // onActivityResult reload the list.
                Intent i = new Intent(PerformanceTabActivity.this, AddTestActivity.class);
                i.putExtra("ZenbeVel.intent.extra.CLASS_ID", classId);
                i.putExtra("ZenbeVel.intent.extra.SUBID", subjectId);
                i.putExtra("ZenbeVel.intent.extra.SUBJECT", subject);
                i.putExtra("ZenbeVel.intent.extra.CLASS_NAME", className);
                startActivityForResult(i, 101);
                return true;
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Posts the DB connection, subject, class and entity to the class-results endpoint, then on
     * success swaps in a new adapter built from the ClassResults array.
     */
    private void loadClassResults() {
        progressDialog.show();
        JsonObject jobj = new JsonObject();
        jobj.addProperty("DbCon", PrefUtils.getDbCon(this));
        jobj.addProperty("SubjectId", subjectId);
        jobj.addProperty("ClassId", classId);
        jobj.addProperty("Entity", PrefUtils.getEntity(this));
        jobj.addProperty("EntityId", PrefUtils.getEntityId(this));

        Call<JsonObject> call;
        // Matching ignores case, so a type of "TERM" or "term" both pick the term endpoint.
        if (type.equalsIgnoreCase("Term")) {
            call = ApiClient.getInstance(this).getService().getTermClassResults(AppUtils.getAuthToken(this), jobj);
        } else {
            call = ApiClient.getInstance(this).getService().getClassResults(AppUtils.getAuthToken(this), jobj);
        }
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    String status = response.body().get("Status").getAsString();
                    if (status.equalsIgnoreCase("Success")) {
                        // If ClassResults is JSON null, the adapter is not replaced, so the pager
                        // keeps its current content.
                        if (!response.body().get("ClassResults").isJsonNull()) {
                            results = response.body().getAsJsonArray("ClassResults").toString();
                            // A fresh adapter is needed because the fragment receives results only
                            // as an argument when it is created.
                            TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
                            viewPager.setAdapter(adapter);
                        }
                    } else {
                        String message = response.body().get("Message").getAsString();
                        Toast.makeText(PerformanceTabActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(PerformanceTabActivity.this, response.message(),
                            Toast.LENGTH_SHORT).show();
                }
                // The dialog is dismissed on every response path, including error messages.
                if (progressDialog != null) {
                    progressDialog.dismissDialog(PerformanceTabActivity.this);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(PerformanceTabActivity.this, getString(R.string.not_responding),
                        Toast.LENGTH_SHORT).show();
                if (progressDialog != null) {
                    progressDialog.dismissDialog(PerformanceTabActivity.this);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK, whatever the request code, reloads what onCreate loaded, and only when online.
        if (resultCode == RESULT_OK) {
            // Goes back to the only tab before reloading.
            tabLayout.getTabAt(0).select();
            if (NetworkUtils.isNetworkAvailable(PerformanceTabActivity.this)) {
                if (loadsClassResults())
                    loadClassResults();
                else
                    loadAllTests();
            }
        }
    }

    /**
     * TestAdmin and teacherPerformance show the class results; any other entry point, or none, one student's tests.
     */
    private boolean loadsClassResults() {
        // The literal is on the left, so a null activityFrom gives false; "testadmin" gives true
        // and null gives false.
        return "TestAdmin".equalsIgnoreCase(activityFrom) || "teacherPerformance".equalsIgnoreCase(activityFrom);
    }

    /**
     * Works like loadClassResults but asks for one student's tests and reads the ListOfAllTest
     * array.
     */
    private void loadAllTests() {
        progressDialog.show();
        JsonObject jobj = new JsonObject();
        jobj.addProperty("DbCon", PrefUtils.getDbCon(this));
        jobj.addProperty("SubjectId", subjectId);
        // Types 1 and 3 ask for the student named in the intent; any other type asks for the
        // student id stored in preferences.
        if (PrefUtils.getUserType(this) == 1 ||
                PrefUtils.getUserType(this) == 3) {
            jobj.addProperty("StudentId", studentId);

        } else {
            jobj.addProperty("StudentId", PrefUtils.getStudentId(this));
        }
        jobj.addProperty("Entity", PrefUtils.getEntity(this));
        jobj.addProperty("EntityId", PrefUtils.getEntityId(this));

        Call<JsonObject> call;
        if (type.equalsIgnoreCase("Term")) {
            call = ApiClient.getInstance(this).getService().getTermAllTests(AppUtils.getAuthToken(this), jobj);
        } else {
            call = ApiClient.getInstance(this).getService().getAllTests(AppUtils.getAuthToken(this), jobj);
        }
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {

                    String status = response.body().get("Status").getAsString();
                    if (status.equalsIgnoreCase("Success")) {
                        if (!response.body().get("ListOfAllTest").isJsonNull()) {
                            results = response.body().getAsJsonArray("ListOfAllTest").toString();
                            TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
                            viewPager.setAdapter(adapter);
                        }
                    } else {
                        String message = response.body().get("Message").getAsString();
                        Toast.makeText(PerformanceTabActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(PerformanceTabActivity.this, response.message(),
                            Toast.LENGTH_SHORT).show();
                }
                if (progressDialog != null) {
                    progressDialog.dismissDialog(PerformanceTabActivity.this);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(PerformanceTabActivity.this, getString(R.string.not_responding),
                        Toast.LENGTH_SHORT).show();
                if (progressDialog != null) {
                    progressDialog.dismissDialog(PerformanceTabActivity.this);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so that no dialog outlives the activity window.
        if (progressDialog != null) {
            progressDialog.dismissDialog(PerformanceTabActivity.this);
        }
        super.onDestroy();
    }

    /**
     * count is the tab count, which is 1, so only getItem(0) is requested.
     */
    public class TabPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {

        int count;

        public TabPagerAdapter(FragmentManager fm, int count1) {
            super(fm);
            this.count = count1;
        }

        @Override
        public int getCount() {
            return count;
        }

        /**
         * Position 0 gets a TestSubjectDetailFragment; any other position falls through and
         * returns null.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment f = null;
            Bundle bundle = new Bundle();

            switch (position) {
                case 0:
                    f = new TestSubjectDetailFragment();
                    // results is read at the moment the fragment is created, so later changes
                    // reach the screen only through a new adapter.
                    bundle.putString(AppUtils.RESULTS, results);
                    bundle.putString("ZenbeVel.intent.extra.CLASS_ID", classId);
                    bundle.putString("ZenbeVel.intent.extra.SUBID", subjectId);
                    bundle.putString("ZenbeVel.intent.extra.SUBJECT", subject);
                    bundle.putString("ZenbeVel.intent.extra.CLASS_NAME", className);
                    bundle.putString("extra_activity_from", activityFrom);
                    f.setArguments(bundle);
                    return f;

                default:
                    break;
            }
            return f;
        }

        // No pager state is saved
        @Override
        public Parcelable saveState() {
            return null;
        }
    }
}
