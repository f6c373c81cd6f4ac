/*
 * Shows one teacher's timetable a week at a time, with the entries of one chosen day listed in
 * start-time order. onCreate binds the views, creates the entry adapter, sets the date label to
 * today and calls fetchTimetable once. A successful response fills timetableList and calls
 * populateWeekDays, which builds the seven-day strip and calls filterByDay to fill the list from
 * that cached data. Tapping a day in the strip or picking a date in the picker rebuilds the strip
 * and refilters the same cached list without a new request. The shared isToday flag is recomputed
 * whenever the shown date changes and is passed as an extra to the screens opened from an entry's
 * option dialog.
 */
package com.zenbevel.ui;

import android.annotation.SuppressLint;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.zenbevel.R;
import com.zenbevel.adapter.AdapterHorizontalList;
import com.zenbevel.adapter.BooleanTypeAdapter;
import com.zenbevel.adapter.TimetableAdapter;
import com.zenbevel.api.ApiClient;
import com.zenbevel.dialog.TeacherTimetableDialog;
import com.zenbevel.model.MenuOption;
import com.zenbevel.model.TimetableEntry;
import com.zenbevel.model.DayItem;
import com.zenbevel.ui.widget.OptionsDialogFragment;
import com.zenbevel.utils.LoadingDialog;
import com.zenbevel.utils.AppUtils;
import com.zenbevel.utils.PrefUtils;
import com.zenbevel.utils.DateUtils;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import core.base.ui.BaseActivity;
import core.network.NetworkUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TimeTableActivity extends BaseActivity {
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.recycler_view_date)
    RecyclerView mRecyclerViewTime;
    @BindView(R.id.txt_date)
    TextView mTxtDate;
    @BindView(R.id.txt_not_available_view)
    TextView mTxtEmpty;

    /**
     * Read from the launching intent's TEACHER_ID extra and stays 0 without extras. It goes into
     * the request only for role 1, and into extras as an int or a String depending on the target
     * screen.
     */
    int teacherId;
    /**
     * Today's date as text in the "MMM dd, yyyy" form, fixed once in onCreate.
     */
    String todayText;
    /**
     * True when the shown date is today or earlier. Recomputed on each date change, and forced
     * true when a role 1 user opens attendance.
     */
    boolean isToday = false;
    private TimetableAdapter adapter;
    private LoadingDialog loadingDialog;
    /**
     * Remembers the last date chosen in the picker, so the next picker opens on it.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Parsed with the same format and helper as the shown dates, so the equals and after checks
     * compare values produced the same way.
     */
    Date todayDate = null;
    /**
     * Every entry from the last successful response. It is null until then and is replaced, not
     * appended, on each fetch, and all day filtering reads from it.
     */
    private ArrayList<TimetableEntry> timetableList;
    /**
     * Date shown at creation, used once to build the first week strip after the data arrives.
     */
    private Date selectedDate;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_timetable;
    }


    /**
     * Builds the week containing date, starting on the calendar's first day of week, which depends
     * on the locale. Each DayItem gets its own short name, its own day number, the passed date's
     * day number and its own time in millis. It then filters the list for the passed date's
     * weekday and installs a new strip adapter, which replaces any previous one.
     */
    public void populateWeekDays(Context context, final Date date) {

        List<DayItem> weekDayList = new ArrayList<>();
        for (int i = 0; i <= 6; i++) {

            // A fresh Calendar on each pass resets to date and the week start, so each offset i
            // counts from the week start instead of adding up across passes.
            Calendar currentWeek = Calendar.getInstance();
            currentWeek.setTime(date);
            // Setting DAY_OF_WEEK moves within the same week, and adding days then crosses month
            // ends. For a Sunday-first week starting Jan 30, i = 3 gives Feb 2.
            currentWeek.set(Calendar.DAY_OF_WEEK, currentWeek.getFirstDayOfWeek());
            currentWeek.add(Calendar.DAY_OF_YEAR, i);

            Date weekdate = currentWeek.getTime();

            // The short "EEE" name is what filterByDay later matches against the entries' day
            // names.
            String dayName = (String) DateFormat.format("EEE", weekdate);
            String dayNumber = (String) DateFormat.format("dd", weekdate);

            // This is the same for all seven items: it is the passed date's day number, not
            // weekdate's, so the adapter gets the chosen day alongside each day's own number.
            String dayNumberSelected = (String) DateFormat.format("dd", date);
            DayItem item = new DayItem(dayName, dayNumber,
                    dayNumberSelected, currentWeek.getTimeInMillis());
            weekDayList.add(item);

        }
        // Filtering runs before the strip adapter is replaced, so the list matches the date passed
        // in even when data arrives late.
        String dayNameSelected = (String) DateFormat.format("EEE", date);
        filterByDay(dayNameSelected);

        // On a tap, the label is set to the tapped day, isToday is recomputed, the tapped view is
        // recoloured and the list is refiltered. The whole strip is then rebuilt with the tapped
        // day as the new selected date.
        AdapterHorizontalList.OnDateClickListener listener = new AdapterHorizontalList.OnDateClickListener() {

            @Override
            public void onDateClick(View v, DayItem item, int position) {
                mTxtDate.setText(DateUtils.formatDate("MMM dd, yyyy", item.timeInMillis));

                isToday = todayText.equalsIgnoreCase(mTxtDate.getText().toString());
                // Today and earlier dates count as editable
                isToday = todayDate.equals(DateUtils.parseDate("MMM dd, yyyy", mTxtDate.getText().toString())) || todayDate.after(DateUtils.parseDate("MMM dd, yyyy", mTxtDate.getText().toString()));

                TextView dateText = v.findViewById(R.id.txtDate);

                dateText.setTextColor(AppUtils.getColor(context, android.R.color.white));
                dateText.setBackgroundColor(AppUtils.getColor(context, R.color.theme_primary));

                filterByDay(item.dayName);
                // populateWeekDays filters again for the same day and creates a new strip adapter.
                // It uses the application context rather than the activity.
                populateWeekDays(getApplicationContext(), new Date(item.timeInMillis));
            }
        };
        AdapterHorizontalList adapter = new AdapterHorizontalList(context, mRecyclerViewTime, listener);
        adapter.setItems(weekDayList);
        mRecyclerViewTime.setAdapter(adapter);
    }

    /**
     * Empties the list, then keeps entries whose day name's first three characters occur in
     * dayName, and sorts them. For example, "Monday" gives "Mon", which "Mon" contains, so the
     * entry is kept. The match is case-sensitive, so "MONDAY" gives "MON" and is not kept. An
     * empty day name gives "", which every dayName contains.
     */
    private void filterByDay(String dayName) {
        ArrayList<TimetableEntry> listTemp = new ArrayList<>();
        // Clearing first means a day with no matches shows an empty list rather than the previous
        // day's entries.
        if (adapter != null) {
            adapter.clearItems();
            adapter.refresh();
        }

        // With no data, either before a successful fetch or after a failure, only the clear above
        // runs and the empty text is shown below.
        if (timetableList != null && timetableList.size() > 0) {
            for (int i = 0; i < timetableList.size(); i++) {
                String s = timetableList.get(i).getDayName();
                Log.e("TimetableActivity", "" + s.substring(0, Math.min(s.length(), 3)));
                // Math.min keeps substring in range for day names shorter than three characters.
                if (dayName.contains(s.substring(0, Math.min(s.length(), 3))))
                    listTemp.add(timetableList.get(i));
            }
            // Only the chosen day's subset is sorted, using the start time's own compareTo.
            Collections.sort(listTemp, new Comparator<TimetableEntry>() {
                @Override
                public int compare(TimetableEntry lhs, TimetableEntry rhs) {
                    // An entry without a start time goes after those with one.
                    return lhs.getStartTime() == null ? (rhs.getStartTime() == null ? 0 : 1) : rhs.getStartTime() == null ? -1 : lhs.getStartTime().compareTo(rhs.getStartTime());
                }
            });
            // The adapter is non-null here because onCreate creates it before the fetch can
            // complete.
            adapter.setItems(listTemp);
            adapter.refresh();
            // Hidden here and shown again below when nothing matched, so the empty text always
            // ends in step with the filtered count.
            mTxtEmpty.setVisibility(View.GONE);
        }

        // Covers both cases: no data at all, and data with no entry for this day.
        if (listTemp.size() == 0) {
            mTxtEmpty.setVisibility(View.VISIBLE);
        }
    }
    /**
     * The order of steps matters. Views are bound before any use, the entry adapter exists before
     * the fetch callback can call filterByDay, and todayText and todayDate are set before a day
     * tap or date pick reads them.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        }

        mRecyclerView.setHasFixedSize(true);
        mRecyclerViewTime.setHasFixedSize(true);
        // The week strip scrolls horizontally, while the entry list gets a vertical manager
        // further down.
        mRecyclerViewTime.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mTxtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });

        // Handles taps inside an entry row by the id of the tapped view. Only img_menu has a
        // visible effect, opening the option dialog for that entry.
        adapter = new TimetableAdapter(new TimetableAdapter.OnEntryClickListener() {
            @Override
            public void onEntryClick(View v, TimetableEntry entry, int position) {
                Intent intent = null;
                Bundle args = new Bundle();

                // Intents prepared here are not started; the item menu opens the screens
                switch (v.getId()) {
                    case R.id.img_menu:
                        showItemOptions(entry);
                        break;

                    case R.id.btn_attendance:
                        intent = new Intent(TimeTableActivity.this, AttendanceActivity.class);
                        args.putInt("ZenbeVel.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                        args.putString("ZenbeVel.intent.extra.SELECTED_DATE", mTxtDate.getText().toString());
                        args.putString("ZenbeVel.intent.extra.CLASS_NAME", entry.getClassName());
                        args.putInt("ZenbeVel.intent.extra.CLASS_ID", entry.getClassId());
                        args.putString("ZenbeVel.intent.extra.SUBID", String.valueOf(entry.getSubjectId()));
                        // This writes the field itself, so for role 1 isToday stays true for later
                        // taps until the shown date changes.
                        if (PrefUtils.getUserRole(TimeTableActivity.this)==1){
                            isToday = true;
                        }
                        args.putBoolean("ZenbeVel.intent.extra.DATE", isToday);
                        if (PrefUtils.getUserRole(TimeTableActivity.this)==1) {
                            args.putBoolean("extra_activity_from", false);
                        }else {
                            args.putBoolean("extra_activity_from", true);
                        }
                        args.putString("ZenbeVel.intent.extra.CALL_FROM", "Dashboard");
                        break;
                    case R.id.btn_homework:
                        intent = new Intent(TimeTableActivity.this, HomeworkTabActivity.class);
                        args.putInt("ZenbeVel.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                        args.putString("ZenbeVel.intent.extra.CLASS_NAME", entry.getClassName());
                        args.putString("ZenbeVel.intent.extra.TEACHER_ID", String.valueOf(teacherId));
                        args.putBoolean("ZenbeVel.intent.extra.DATE", isToday);
                        break;

                    case R.id.btn_notice:
                        intent = new Intent(TimeTableActivity.this, NoticeTabActivity.class);
                        args.putInt("ZenbeVel.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                        args.putInt("ZenbeVel.intent.extra.CLASS_ID", entry.getClassId());
                        args.putString("ZenbeVel.intent.extra.SELECTED_DATE", mTxtDate.getText().toString());
                        args.putString("ZenbeVel.intent.extra.CLASS_NAME", entry.getClassName());
                        args.putString("ZenbeVel.intent.extra.TEACHER_ID", String.valueOf(teacherId));
                        args.putString("ZenbeVel.intent.extra.USer_TEACHER_ID", String.valueOf(entry.getUserTeacherId()));
                        args.putBoolean("ZenbeVel.intent.extra.DATE", isToday);
                        break;
                    case R.id.btn_syllabus:
                        intent = new Intent(TimeTableActivity.this, SyllabusCoveredNextScreen.class);
                        args.putInt("ZenbeVel.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                        args.putInt("ZenbeVel.intent.extra.CLASS_ID", entry.getClassId());
                        args.putInt("ZenbeVel.intent.extra.SUBJECT", entry.getSubjectId());
                        args.putString("ZenbeVel.intent.extra.CLASS_NAME", entry.getClassName() + "-" + entry.getSubjectName());
                        args.putBoolean("ZenbeVel.intent.extra.DATE", isToday);
                        break;
                    // For img_dot, position is read as an option number. Values 4 and above 7 fall
                    // to default.
                    case R.id.img_dot:
                        switch (position) {
                            case 1:
                                intent = new Intent(TimeTableActivity.this, SyllabusCoveredNextScreen.class);
                                args.putInt("ZenbeVel.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                                args.putInt("ZenbeVel.intent.extra.CLASS_ID", entry.getClassId());
                                args.putInt("ZenbeVel.intent.extra.SUBJECT", entry.getSubjectId());
                                args.putString("ZenbeVel.intent.extra.CLASS_NAME", entry.getClassName() + "-" + entry.getSubjectName());
                                args.putBoolean("ZenbeVel.intent.extra.DATE", isToday);
                                break;

                            case 2:
                                intent = new Intent(TimeTableActivity.this, NoticeTabActivity.class);
                                args.putInt("ZenbeVel.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                                args.putInt("ZenbeVel.intent.extra.CLASS_ID", entry.getClassId());
                                args.putString("ZenbeVel.intent.extra.SELECTED_DATE", mTxtDate.getText().toString());
                                args.putString("ZenbeVel.intent.extra.CLASS_NAME", entry.getClassName());
                                args.putString("ZenbeVel.intent.extra.SUBID", String.valueOf(entry.getSubjectId()));
                                args.putString("ZenbeVel.intent.extra.TEACHER_ID", String.valueOf(teacherId));
                                args.putString("ZenbeVel.intent.extra.USer_TEACHER_ID", String.valueOf(entry.getUserTeacherId()));
                                args.putBoolean(AppUtils.EXTRA_ADMIN_FLAG, entry.isAdminFlag());
                                args.putString("extra_activity_from", "AdminTeacher");
                                args.putString("extra_activity_from", "AdminTeacherNotice");
                                args.putBoolean("ZenbeVel.intent.extra.DATE", isToday);
                                break;

                                case 3:
                                intent = new Intent(TimeTableActivity.this, DiaryActivity.class);
                                args.putInt("ZenbeVel.intent.extra.CLASS_ID", entry.getClassId());
                                args.putString("ZenbeVel.intent.extra.CLASS_NAME", entry.getClassName());
                                args.putInt("ZenbeVel.intent.extra.SUBJECT", entry.getSubjectId());
                                args.putInt("ZenbeVel.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                                break;
                            case 5:
                                intent = new Intent(TimeTableActivity.this, StudentWarningCardListActivity.class);
                                // These extras are put straight on the intent rather than into
                                // args.
                                intent.putExtra("ZenbeVel.intent.extra.card_type", "W");
                                intent.putExtra("ZenbeVel.intent.extra.TEACHER_ID", teacherId);
                                break;
                            case 6:

                                // A separate local bundle, distinct from args.
                                Bundle bundle = new Bundle();
                                intent = new Intent(TimeTableActivity.this, PerformanceTabActivity.class);
                                bundle.putString("ZenbeVel.intent.extra.SUBJECT", entry.getSubjectName());
                                bundle.putString("ZenbeVel.intent.extra.CLASS_NAME", entry.getClassName());
                                bundle.putString("ZenbeVel.intent.extra.CLASS_ID", String.valueOf(entry.getClassId()));
                                bundle.putString("ZenbeVel.intent.extra.SUBID", String.valueOf(entry.getSubjectId()));
                                bundle.putString("extra_activity_from", "teacherPerformance");

                                break;
                            case 7:
                                intent = new Intent(TimeTableActivity.this, StudentWarningCardListActivity.class);
                                intent.putExtra("ZenbeVel.intent.extra.card_type", "A");
                                intent.putExtra("ZenbeVel.intent.extra.TEACHER_ID", teacherId);
                                break;

                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }

            }
        });


        // Without extras, teacherId stays 0 and the title keeps its default.
        if (getIntent().getExtras() != null) {
            teacherId = getIntent().getExtras().getInt("ZenbeVel.intent.extra.TEACHER_ID");

            // The title gets the name extra as a suffix when the extra is present.
            if (getIntent().getExtras().containsKey("ZenbeVel.intent.extra.name")) {
                getSupportActionBar().setTitle("Time Table" + " - " + getIntent().getExtras().getString("ZenbeVel.intent.extra.name"));
            } else {
                getSupportActionBar().setTitle("Time Table");
            }
        }


        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);

        // The label, todayText and todayDate all come from the same formatted current date, so the
        // first comparisons below are between equal values.
        mTxtDate.setText(DateUtils.getCurrentDate("MMM dd, yyyy"));

        todayText = DateUtils.getCurrentDate("MMM dd, yyyy");
        todayDate = DateUtils.parseDate("MMM dd, yyyy", DateUtils.getCurrentDate("MMM dd, yyyy"));

        isToday = todayText.equalsIgnoreCase(mTxtDate.getText().toString());
        // isToday therefore starts true, since the shown date is today.
        isToday = todayDate.equals(DateUtils.parseDate("MMM dd, yyyy", DateUtils.getCurrentDate("MMM dd, yyyy")));

        // Parsed from the label, so it has the same form as todayDate and the dates parsed later.
        selectedDate = DateUtils.parseDate("MMM dd, yyyy", mTxtDate.getText().toString());
        loadingDialog = new LoadingDialog(this, "Please wait...");

        // Without a network, only a toast appears. The week strip is never built, because
        // populateWeekDays runs only after a successful fetch or a date change.
        if (NetworkUtils.isNetworkAvailable(this)) {
            loadingDialog.show();
            fetchTimetable();
        } else {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts DbCon and TeacherId with the stored token. For role 1 it sends the teacherId from the
     * intent, and for other roles the stored user id. The checks then run in order: HTTP success
     * with a body, a Status of "Success" ignoring case, and a non-null TimeTableData. The loading
     * dialog is dismissed on every response branch and on failure.
     */
    private void fetchTimetable() {
        JsonObject dataPart = new JsonObject();
        dataPart.addProperty("DbCon", PrefUtils.getDbConnection(this));
        if (PrefUtils.getUserRole(this) == 1) {
            dataPart.addProperty("TeacherId", teacherId);
        } else {
            dataPart.addProperty("TeacherId", PrefUtils.getUserId(this));
        }

        Call<JsonObject> call = ApiClient.getClient(this).getService().getTimetable(AppUtils.getToken(this), dataPart);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {

                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {

                        // When TimeTableData is JSON null, nothing is parsed or shown, and the
                        // empty text is left as it was.
                        if (!response.body().get("TimeTableData").isJsonNull()) {
                            JsonArray responseData = response.body().getAsJsonArray("TimeTableData");

                            // Lenient parsing, with BooleanTypeAdapter registered for primitive
                            // boolean, so each entry's boolean fields are read through that
                            // adapter.
                            GsonBuilder gsonBuilder = new GsonBuilder();
                            gsonBuilder.setLenient();
                            gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                            Gson gson = gsonBuilder.create();

                            TimetableEntry entry;
                            timetableList = new ArrayList<>();
                            // The week strip and the filter are built only when at least one entry
                            // arrived. An empty array just shows the empty text.
                            if (responseData.size() > 0) {
                                for (int i = 0; i < responseData.size(); i++) {
                                    entry = gson.fromJson(responseData.get(i).getAsJsonObject(), TimetableEntry.class);
                                    timetableList.add(entry);
                                }
                                populateWeekDays(TimeTableActivity.this, selectedDate);
                            } else
                                mTxtEmpty.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // When the Status is not success, the server's Message text is shown as a
                        // toast.
                        String failureMessage = response.body().get("Message").getAsString();
                        Toast.makeText(TimeTableActivity.this, failureMessage, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // For an HTTP error or an empty body, the response's status message is shown
                    // instead.
                    String message = response.message();
                    Toast.makeText(TimeTableActivity.this, message, Toast.LENGTH_SHORT).show();
                }

                if (loadingDialog != null) loadingDialog.dismiss(TimeTableActivity.this);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(TimeTableActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (loadingDialog != null) loadingDialog.dismiss(TimeTableActivity.this);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // A single item with id 1 and an icon, always shown in the action bar.
        menu.add(Menu.NONE, 1, 1, "").setIcon(R.drawable.info).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case 1:
                FragmentManager fragmentManager = getSupportFragmentManager();
                ArrayList<MenuOption> options = new ArrayList<>();
                options.add(new MenuOption(R.drawable.attendance, "Attendance", "#FA8072"));
                options.add(new MenuOption(R.drawable.homework, "Work", "#aa6eab"));
                new OptionsDialogFragment(this, options).show(fragmentManager, "");
                break;

            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here in case the request is still pending when the activity is destroyed.
        if (loadingDialog != null) loadingDialog.dismiss(this);
    }

    /**
     * Shows the entry's own option list. The chosen position maps to a screen: 1 attendance, 2
     * homework, 3 notice, 4 syllabus, 5 diary, 6 and 7 warning cards of type "W" and "A", 8
     * performance. This is the only path here that starts another screen.
     */
    private void showItemOptions(final TimetableEntry entry) {
        FragmentManager fm = getSupportFragmentManager();
        TeacherTimetableDialog dialog = new TeacherTimetableDialog(this, entry.getOptions(), new TeacherTimetableDialog.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int position) {
                Intent intent = null;
                Bundle bundle = new Bundle();

                switch (position) {
                    case 1:
                        intent = new Intent(TimeTableActivity.this, AttendanceActivity.class);
                        bundle.putInt("ZenbeVel.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                        bundle.putString("ZenbeVel.intent.extra.SELECTED_DATE", mTxtDate.getText().toString());
                        bundle.putString("ZenbeVel.intent.extra.CLASS_NAME", entry.getClassName());
                        bundle.putInt("ZenbeVel.intent.extra.CLASS_ID", entry.getClassId());
                        bundle.putString("ZenbeVel.intent.extra.SUBID", String.valueOf(entry.getSubjectId()));
                        // As in the row click handler, role 1 forces the shared isToday field to
                        // true before it is passed on.
                        if (PrefUtils.getUserRole(TimeTableActivity.this)==1){
                            isToday = true;
                        }
                        bundle.putBoolean("ZenbeVel.intent.extra.DATE", isToday);
                        if (PrefUtils.getUserRole(TimeTableActivity.this)==1) {
                            bundle.putBoolean("extra_activity_from", false);
                        }else {
                            bundle.putBoolean("extra_activity_from", true);
                        }
                        bundle.putString("ZenbeVel.intent.extra.CALL_FROM", "Dashboard");
                        break;

                    case 2:
                        intent = new Intent(TimeTableActivity.this, HomeworkTabActivity.class);
                        bundle.putInt("ZenbeVel.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                        bundle.putString("ZenbeVel.intent.extra.CLASS_NAME", entry.getClassName());
                        bundle.putString("ZenbeVel.intent.extra.TEACHER_ID", String.valueOf(teacherId));
                        bundle.putBoolean("ZenbeVel.intent.extra.DATE", isToday);
                        break;

                    case 3:
                        intent = new Intent(TimeTableActivity.this, NoticeTabActivity.class);
                        bundle.putInt("ZenbeVel.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                        bundle.putInt("ZenbeVel.intent.extra.CLASS_ID", entry.getClassId());
                        bundle.putString("ZenbeVel.intent.extra.SELECTED_DATE", mTxtDate.getText().toString());
                        bundle.putString("ZenbeVel.intent.extra.CLASS_NAME", entry.getClassName());
                        bundle.putString("ZenbeVel.intent.extra.SUBID", String.valueOf(entry.getSubjectId()));
                        bundle.putString("ZenbeVel.intent.extra.TEACHER_ID", String.valueOf(teacherId));
                        bundle.putString("ZenbeVel.intent.extra.USer_TEACHER_ID", String.valueOf(entry.getUserTeacherId()));
                        bundle.putBoolean(AppUtils.EXTRA_ADMIN_FLAG, entry.isAdminFlag());
                        bundle.putString("extra_activity_from", "AdminTeacher");
                        bundle.putString("extra_activity_from", "AdminTeacherNotice");
                        bundle.putBoolean("ZenbeVel.intent.extra.DATE", isToday);
                        bundle.putBoolean("ZenbeVel.intent.extra.DATE", isToday);
                        break;

                    case 4:
                        intent = new Intent(TimeTableActivity.this, SyllabusCoveredNextScreen.class);
                        bundle.putInt("ZenbeVel.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                        bundle.putInt("ZenbeVel.intent.extra.CLASS_ID", entry.getClassId());
                        // Here TEACHER_ID is the entry's own int id, while cases 2 and 3 send the
                        // activity's teacherId as a String.
                        bundle.putInt("ZenbeVel.intent.extra.TEACHER_ID", entry.getTeacherId());
                        bundle.putInt("ZenbeVel.intent.extra.SUBJECT", entry.getSubjectId());
                        bundle.putString("ZenbeVel.intent.extra.CLASS_NAME", entry.getClassName() + "-" + entry.getSubjectName());
                        bundle.putBoolean("ZenbeVel.intent.extra.DATE", isToday);
                        break;
                    case 5:
                        intent = new Intent(TimeTableActivity.this, DiaryActivity.class);
                        bundle.putInt("ZenbeVel.intent.extra.CLASS_ID", entry.getClassId());
                        bundle.putString("ZenbeVel.intent.extra.CLASS_NAME", entry.getClassName());
                        bundle.putInt("ZenbeVel.intent.extra.SUBJECT", entry.getSubjectId());
                        bundle.putInt("ZenbeVel.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                        break;
                    case 6:
                        intent = new Intent(TimeTableActivity.this, StudentWarningCardListActivity.class);
                        intent.putExtra("ZenbeVel.intent.extra.TEACHER_ID", teacherId);
                        intent.putExtra("ZenbeVel.intent.extra.SUBID", entry.getSubjectId());
                        intent.putExtra("ZenbeVel.intent.extra.CLASS_ID", entry.getClassId());
                        intent.putExtra("ZenbeVel.intent.extra.card_type", "W");
                        // Role 1 is passed as the is_admin flag, true for role 1 and false for any
                        // other role.
                        if (PrefUtils.getUserRole(TimeTableActivity.this) == 1) {
                            intent.putExtra("ZenbeVel.intent.extra.is_admin", true);
                        } else {
                            intent.putExtra("ZenbeVel.intent.extra.is_admin", false);
                        }
                        break;

                    case 7:
                        intent = new Intent(TimeTableActivity.this, StudentWarningCardListActivity.class);
                        intent.putExtra("ZenbeVel.intent.extra.TEACHER_ID", teacherId);
                        intent.putExtra("ZenbeVel.intent.extra.SUBID", entry.getSubjectId());
                        intent.putExtra("ZenbeVel.intent.extra.CLASS_ID", entry.getClassId());
                        intent.putExtra("ZenbeVel.intent.extra.card_type", "A");
                        if (PrefUtils.getUserRole(TimeTableActivity.this) == 1) {
                            intent.putExtra("ZenbeVel.intent.extra.is_admin", true);
                        } else {
                            intent.putExtra("ZenbeVel.intent.extra.is_admin", false);
                        }
                        break;
                    case 8:
                        intent = new Intent(TimeTableActivity.this, PerformanceTabActivity.class);
                        bundle.putString("ZenbeVel.intent.extra.SUBJECT", entry.getSubjectName());
                        bundle.putString("ZenbeVel.intent.extra.CLASS_NAME", entry.getClassName());
                        bundle.putString("ZenbeVel.intent.extra.CLASS_ID", String.valueOf(entry.getClassId()));
                        bundle.putString("ZenbeVel.intent.extra.SUBID", String.valueOf(entry.getSubjectId()));
                        bundle.putString("extra_activity_from", "teacherPerformance");
                        break;

                    default:
                        break;
                }
                // putExtras merges the bundle into the intent. For 6 and 7 the bundle is empty, so
                // only the extras set on the intent are carried, and any other position starts
                // nothing.
                if (intent != null)
                    startActivity(intent.putExtras(bundle));
            }
        });
        dialog.show(fm, "");
    }

    /**
     * Removes any picker still showing under the tag, adds the transaction to the back stack and
     * opens the picker on the remembered date. A picked date inside the session updates the label
     * and isToday and rebuilds the strip. Any other date only shows a toast.
     */
    private void showDatePicker() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("date_dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        final DatePickerDialog dialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                Calendar c = Calendar.getInstance();
                c.set(Calendar.YEAR, year);
                c.set(Calendar.MONTH, monthOfYear);
                c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // The remembered date is updated before the session check, so a rejected date
                // still becomes the picker's next starting date.
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                // Formatted and parsed back, so the picked date has the same form as todayDate for
                // the comparison below.
                String selectedDate = DateUtils.formatDate("MMM dd, yyyy", calendar.getTimeInMillis());
                Date selectedDate1 = DateUtils.parseDate("MMM dd, yyyy", selectedDate);
                // The session check runs before anything on screen changes, so an out-of-session
                // pick leaves the label and list as they were.
                if (AppUtils.isDateInSession(selectedDate1, TimeTableActivity.this)){
                    mTxtDate.setText(selectedDate);
                    isToday = todayText.equalsIgnoreCase(mTxtDate.getText().toString());
                    isToday = todayDate.equals(DateUtils.parseDate("MMM dd, yyyy", mTxtDate.getText().toString())) || todayDate.after(DateUtils.parseDate("MMM dd, yyyy", mTxtDate.getText().toString()));
                    populateWeekDays(TimeTableActivity.this, selectedDate1);
                }else {
                    Toast.makeText(TimeTableActivity.this, "Time table is not available for this session.", Toast.LENGTH_SHORT).show();
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show(ft, "date_dialog");
        AppUtils.attachDialog(this, dialog);
    }
}
