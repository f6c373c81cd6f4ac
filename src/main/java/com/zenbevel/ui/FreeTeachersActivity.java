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
import core.net.NetworkUtils;

import e.f.c.f_2;
import e.f.c.g_2;
import e.f.c.i_2;
import e.f.c.o_2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import p.b_2;
import p.d_2;
import p.r;

/**
 * Lists the teachers free on a chosen weekday, fetched from the server whenever the weekday
 * spinner changes.
 */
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
     * Stays 0 when today's name is not found in Days_array, so the first request then sends Id 0.
     */
    private int selectedDay = 0;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_free_teachers;
    }

    public String getCurrentDay() {
        // Locale.ENGLISH keeps the name, for example "Monday", independent of the device language,
        // so it can be compared with Days_array entries.
        return new SimpleDateFormat("EEEE", Locale.ENGLISH).format(new Date());
    }

    public void loadFreeTeachers(int day) {

        // Without a network the method only shows a toast, and the current list and dialog are
        // left untouched.
        if (!NetworkUtils.isNetworkAvailable(FreeTeachersActivity.this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }


        loadingDialog.show();
        // The list is cleared before the request, so a failed or non-Success reply leaves it
        // empty.
        adapter.clearItems();
        adapter.i();
        o_2 mObj = new o_2();
        mObj.x("DbCon", PrefUtils.getDbCon(this));
        // The body carries the DbCon value from preferences plus the 1-based day id.
        mObj.w("Id", day);

        ApiClient.getInstance(this).getApiService().getFreeTeachers(AppUtils.getAuthToken(this), mObj).K0(new d_2<o_2>() {

            @Override
            public void a(b_2<o_2> call, r<o_2> response) {
                if (response.d() && response.a() != null) {

                    // A reply whose Status is not "Success" changes neither the list nor the
                    // no-record layout.
                    if (response.a().D("Status").m().equalsIgnoreCase("Success")) {

                        i_2 mArray = response.a().D("FreeTeachersInfo").j();
                        // A missing or empty FreeTeachersInfo array shows the no-record layout
                        // instead of the list.
                        if (mArray != null && mArray.size() > 0) {
                            ArrayList<FreeTeacher> mList = new ArrayList<>();
                            g_2 builder = new g_2();
                            builder.c();
                            // BooleanTypeAdapter is registered for boolean.class before each
                            // FreeTeacher is parsed.
                            builder.d(boolean.class, new BooleanTypeAdapter());
                            f_2 gson2 = builder.b();
                            for (int i = 0; i < mArray.size(); i++) {
                                mList.add(gson2.f(response.a().D("FreeTeachersInfo").j().v(i).k(), FreeTeacher.class));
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
                    Toast.makeText(FreeTeachersActivity.this, response.e(), Toast.LENGTH_SHORT).show();

                }
                // The dialog is dismissed on every path of the response callback, success or not.
                if (loadingDialog != null)
                    loadingDialog.dismiss(FreeTeachersActivity.this);
            }

            @Override
            public void b(b_2<o_2> call, Throwable t) {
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
            R(getToolbar());
            K().u(true);
            K().y(AppUtils.getDrawable(this, R.drawable.ic_up));
            K().B("Free Teachers");
        }
        mRecyclerTeachers.setHasFixedSize(true);
        String[] daysList = getResources().getStringArray(R.array.Days_array);

        // Day ids sent to the server start at 1.
        for (int i = 0; i < daysList.length; i++) {
            if (daysList[i].equalsIgnoreCase(getCurrentDay())) {
                mSpnDays.setSelection(i);
                // Converts the 0-based spinner index to the server's 1-based id. For example,
                // index 2 becomes 3.
                selectedDay = i + 1;
                break;
            }
        }

        mSpnDays.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Skips a reload when the reported position already matches selectedDay, for
                // example the callback that follows setSelection above, so the first load comes
                // only from the call at the end of onCreate. If today was not matched, position 0
                // differs from 0 and triggers a second load with id 1.
                if (selectedDay != position + 1) {
                    selectedDay = position + 1;
                    loadFreeTeachers(selectedDay);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        adapter = new FreeTeacherAdapter(new FreeTeacherAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, FreeTeacher freeTeacher) {

            }
        });
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRecyclerTeachers.setLayoutManager(mLayoutManager);
        mRecyclerTeachers.setAdapter(adapter);


        loadFreeTeachers(selectedDay);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog in case a request is still pending when the activity ends.
        if (loadingDialog != null) {
            loadingDialog.dismiss(this);
        }
    }
}
