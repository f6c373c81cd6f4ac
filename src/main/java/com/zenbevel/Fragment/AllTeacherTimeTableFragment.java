/*
 * Shows one class's timetable for a week: a horizontal strip of seven days and, below it, a
 * vertical list of that class's periods on the chosen day. onCreateView reads the class id and
 * mode from the arguments and sets the date label to today. It then calls setupViews, which wires
 * both lists and starts fetchTimeTable and fetchClasses. A successful timetable reply fills
 * timetableEntries, and showWeek builds the strip around selectedDate and calls showClassesForDay,
 * which filters the periods by weekday and sorts them by start time. The date picker, taps on the
 * strip and the class dialog change selectedDate or classId and render again. Taps on a period
 * start other screens, passing extras built from the entry, the label text and isToday.
 */
package com.zenbevel.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zenbevel.R;
import com.zenbevel.adapter.AdapterHorizontalList;
import com.zenbevel.adapter.AdminTecherTimeTableAdapter;
import com.zenbevel.adapter.BooleanTypeAdapter;
import com.zenbevel.api.ApiClient;
import com.zenbevel.dialog.ClassSelectionDialog;
import com.zenbevel.dialog.ClassTimetableDialog;
import com.zenbevel.model.ClassInfo;
import com.zenbevel.model.DayItem;
import com.zenbevel.model.MenuOption;
import com.zenbevel.model.TimeTableEntry;
import com.zenbevel.ui.AllTeacherTimeTableActivity;
import com.zenbevel.ui.AttendanceActivity;
import com.zenbevel.ui.DiaryActivity;
import com.zenbevel.ui.GalleryActivity;
import com.zenbevel.ui.HomeworkTabActivity;
import com.zenbevel.ui.LeaveApplicationsActivity;
import com.zenbevel.ui.NoticeTabActivity;
import com.zenbevel.ui.PerformanceTabActivity;
import com.zenbevel.ui.StudentWarningCardListActivity;
import com.zenbevel.ui.SyllabusCoveredNextScreen;
import com.zenbevel.ui.TeacherProfileActivity;
import com.zenbevel.ui.widget.OptionsDialogFragment;
import com.zenbevel.utils.AppUtils;
import com.zenbevel.utils.DateUtils;
import com.zenbevel.utils.LoadingDialog;
import com.zenbevel.utils.PrefUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import core.network.NetworkUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AllTeacherTimeTableFragment extends Fragment implements DatePickerDialog.OnDateSetListener {

    /**
     * Tag string for this fragment; it is public, static and not final.
     */
    public static String TAG = "AllTeacherTimeTableFragment";

    //<editor-fold desc="Views">
    FloatingActionButton fab;
    /**
     * Seven-day strip; setupViews gives it a horizontal LinearLayoutManager, and showWeek attaches
     * a new AdapterHorizontalList to it on every call.
     */
    RecyclerView timeTableRecycler;
    /**
     * Vertical list of the chosen day's periods, backed by timetableAdapter. fetchTimeTable hides
     * it when the server returns an empty TimeTableData array and shows it again when entries
     * arrive.
     */
    RecyclerView previousWorkRecycler;
    /**
     * Date label in "MMM dd, yyyy" form. Its text is compared with todayDate to set isToday, and
     * the notice and attendance screens receive it as SELECTED_DATE, so it must keep exactly that
     * format.
     */
    TextView dateView;
    /**
     * Empty-state view, made visible by showClassesForDay when no period matches the day and by
     * fetchTimeTable when the class has no entries at all.
     */
    TextView emptyView;
    //</editor-fold>

    //<editor-fold desc="Data Members">
    private final Calendar calendar = Calendar.getInstance();
    /**
     * Host context, set in onAttach and cleared in onDetach. The network callbacks check isAdded
     * before they use it, because a reply can arrive after detach.
     */
    private Context context;
    /**
     * Day the strip is built around. It starts as the current moment, and only onDateSet and taps
     * on the strip change it. A new fetch keeps the user on this day instead of jumping back to
     * today.
     */
    private Date selectedDate;
    /**
     * One dialog instance, shown by both fetches and by the class selection. It is dismissed by
     * their callbacks, by showWeek and in onDestroyView.
     */
    private LoadingDialog loadingDialog;
    /**
     * Class whose timetable is requested. It comes from the CLASS_ID argument, where Bundle.getInt
     * yields 0 if the key is absent, and is replaced when a class is picked in the fab dialog.
     */
    private int classId;

    /**
     * Current date in the label's format. It is set once in onCreateView and nowhere else in this
     * code, so it keeps the value from when the view was created.
     */
    String todayDate;
    /**
     * True when the label shows todayDate. It is recomputed every time the label text changes and
     * is sent as the DATE extra to the homework and notice screens.
     */
    boolean isToday = false;
    /**
     * Classes offered by the fab dialog. It stays null until fetchClasses gets a Success reply,
     * and the fab ignores clicks while it is null or empty.
     */
    private ArrayList<ClassInfo> classList;
    /**
     * All periods of the class across the week, as last fetched. showClassesForDay never changes
     * this list; it copies the matching entries out of it for the chosen day.
     */
    private ArrayList<TimeTableEntry> timetableEntries;
    /**
     * Adapter for previousWorkRecycler, created once in setupViews. Its listener sends every tap
     * on a period to the screen for that action.
     */
    private AdminTecherTimeTableAdapter timetableAdapter;

    /**
     * Set to false by onCreateView when the arguments contain the USER_TYPE key, whatever its
     * value. In that mode fetchTimeTable calls the student timetable endpoint and adds StudentId
     * to the request.
     */
    private boolean isTeacherMode = true; //whether app is opened from teacher or student
    //</editor-fold>

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // The member calendar keeps the last picked date. The attendance options later build their
        // "today" string from the clock, not from it.
        calendar.set(Calendar.YEAR, year);
        // monthOfYear follows Calendar's zero-based months, just as showDatePicker passes
        // c.get(Calendar.MONTH) in, so it can be set directly: the fourth month arrives as 3.
        calendar.set(Calendar.MONTH, monthOfYear);
        // Calendar.DATE is the day of the month. The hour and minute fields keep their earlier
        // values, but the round trip below discards them.
        calendar.set(Calendar.DATE, dayOfMonth);
        String date = DateUtils.formatDate("MMM dd, yyyy", calendar.getTimeInMillis());
        // Formatting to "MMM dd, yyyy" and parsing back keeps only the calendar day. This local
        // shadows the field selectedDate until the session check below accepts it; a later
        // fetchTimeTable then centres the week on it.
        Date selectedDate = DateUtils.parseDate("MMM dd, yyyy", date);
        // When the date falls outside the session, only a toast appears. The label, isToday,
        // selectedDate and the strip all keep their previous values.
        if (AppUtils.isDateInSession(selectedDate, context)) {
            dateView.setText(date);
            // The label is written first, so this comparison sees the newly picked date. Picking
            // today's date again makes isToday true.
            isToday = todayDate.equalsIgnoreCase(dateView.getText().toString());
            this.selectedDate = selectedDate;
            // Re-renders from the timetableEntries already held. Changing the date makes no
            // network call, because the list covers the whole week.
            showWeek(context, selectedDate);
        } else {
            Toast.makeText(context, "Time table is not available for this session.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so that helpers outside lifecycle callbacks, such as showDatePicker and the
        // dialogs, can use the host. Later casts assume it is an AppCompatActivity.
        this.context = context;
    }

    @SuppressLint("AlwaysShowAction")
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The info item, id 1, is added only for user type 1. onOptionsItemSelected reacts to that same id.
        if (PrefUtils.getUserType(context) == 1) {
            // The item has an empty title, id 1 and order 1, so only the info icon shows. The
            // flags keep it in the action bar instead of the overflow menu.
            menu.add(Menu.NONE, 1, 1, "")
                    .setIcon(R.drawable.info)
                    .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the screen layout without attaching it, because the fragment manager adds the
        // returned view itself.
        View view = inflater.inflate(R.layout.activity_all_teacher_timetable, container, false);
        fab = view.findViewById(R.id.fab);
        dateView = view.findViewById(R.id.date);
        emptyView = view.findViewById(android.R.id.empty);
        timeTableRecycler = view.findViewById(R.id.recyclerTime);
        previousWorkRecycler = view.findViewById(R.id.recyclerPreviousWork);
        // Clicks are wired by hand here: the label opens the date picker, and the fab goes to
        // onClick(View), which checks the view id.
        dateView.setOnClickListener(v -> onClick());
        fab.setOnClickListener(this::onClick);
        // Built here rather than at field init because it needs the context set in onAttach.
        // setupViews, called below, already shows it.
        loadingDialog = new LoadingDialog(context, "Please wait...");

        //get the argument
        Bundle b = getArguments();
        if (b != null) {
            // Without this key classId stays 0, and fetchTimeTable sends ClassId 0.
            classId = b.getInt("ZenbeVel.intent.extra.CLASS_ID");
            // Only the key's presence matters; the USER_TYPE value is never read.
            if (b.containsKey("ZenbeVel.intent.extra.USER_TYPE")) {
                isTeacherMode = false;
            }
        }

        // User type 2 cannot switch classes because the fab is hidden. Every other type sees it.
        if (PrefUtils.getUserType(getActivity()) == 2) {
            fab.setVisibility(View.GONE);
        } else {
            fab.setVisibility(View.VISIBLE);
        }

        // The label and todayDate are built from the same format on the same clock, so isToday
        // starts out true.
        dateView.setText(DateUtils.getCurrentDate("MMM dd, yyyy"));
        todayDate = DateUtils.getCurrentDate("MMM dd, yyyy");
        isToday = todayDate.equalsIgnoreCase(dateView.getText().toString());
        // Holds the full current time, not midnight. showWeek reads only the week and day fields,
        // so the time of day does not change the strip.
        selectedDate = new Date();

        // Must run after the views are found and loadingDialog exists, because setupViews starts
        // both fetches, and those use the dialog and fill these views.
        setupViews();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Dismisses a dialog that a pending fetch may still be showing, so it does not stay on
        // screen after the view is gone. The callbacks then return early because isAdded is false.
        if (loadingDialog != null)
            loadingDialog.dismissDialog(context);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the host reference here is what the isAdded checks in the callbacks guard
        // against.
        context = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Reacts only to the info item added in onCreateOptionsMenu. Other ids go straight to
        // super.
        if (item.getItemId() == 1) {
            // The dialog goes into the activity's support fragment manager, which needs the host
            // to be an AppCompatActivity.
            FragmentManager fragmentManager = ((AppCompatActivity) context).getSupportFragmentManager();
            ArrayList<MenuOption> options = new ArrayList<>();
            options.add(new MenuOption(R.drawable.syllabus, "Syllbus", "#bcbc51"));
            options.add(new MenuOption(R.drawable.homework, "Work", "#aa6eab"));
            // The dialog receives two menu entries, each with an icon, a label and a hex colour.
            OptionsDialogFragment dialogFragment = new OptionsDialogFragment(context, options);
            dialogFragment.show(fragmentManager, "");
        }
        // Fragment's default returns false, so even the info click is reported as not consumed.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @OnClick(R.id.date)
    void onClick() {
        // Opens the date picker; the picked date comes back through onDateSet.
        showDatePicker();
    }

    @OnClick(R.id.fab)
    public void onClick(View view) {
        // Reacts only to the fab; a click from any other view does nothing.
        if (view.getId() == R.id.fab) {
            // Until fetchClasses has loaded at least one class, tapping the fab has no effect.
            if (classList != null && classList.size() > 0) {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                // The current classId is passed in so the dialog knows which class is selected
                // now. "TimeTable" is the dialog's title argument.
                new ClassSelectionDialog(getActivity(), classList, classId,
                        "TimeTable", new ClassSelectionDialog.OnClassSelectedListener() {
                    @Override
                    public void onClassSelected(int classId, String className) {
                        ((AllTeacherTimeTableActivity) getActivity()).getSupportActionBar().setTitle(className);
                        AllTeacherTimeTableFragment.this.classId = classId;
                        // The choice is also stored in the activity's static field, so it lasts
                        // beyond this fragment instance.
                        AllTeacherTimeTableActivity.selectedClassId = classId;
                        // When offline, a selection still changes the title and both class ids, and
                        // the previous class's timetable is cleared from the screen.
                        if (NetworkUtils.isNetworkAvailable(context)) {
                            // The dialog is shown here and dismissed by fetchTimeTable's callback,
                            // or by showWeek when entries arrive.
                            loadingDialog.show();
                            fetchTimeTable();
                        } else {
                            timetableEntries = new ArrayList<>();
                            // timetableEntries was just emptied, so the list is cleared and
                            // emptyView shows. The weekday comes from selectedDate.
                            showClassesForDay((String) DateFormat.format("EEE", selectedDate));
                            Toast.makeText(context, getString(R.string.no_network),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onItemSelected(int position) {

                    }
                }).show(fragmentManager, "");
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Requesting an options menu is what makes the framework call onCreateOptionsMenu and
        // onOptionsItemSelected for this fragment.
        setHasOptionsMenu(true);
    }

    //<editor-fold desc="Utilities">
    private void showWeek(Context context, Date aDate) {
        // Builds seven DayItems for aDate's week, filters the period list for aDate's weekday,
        // then replaces the strip's adapter. Any exception is printed, and the strip stays as it
        // was.
        try {
            List<DayItem> list = new ArrayList<>();
            // build the seven days of the week containing aDate
            for (int i = 0; i <= 6; i++) {
                // A fresh Calendar for each i starts from aDate every time, so the offsets do not
                // add up across loop passes.
                Calendar c = Calendar.getInstance();
                c.setTime(aDate);
                // Moving to the locale's first day of the week and then adding i spans the whole
                // week. If aDate is a Wednesday and weeks start on Sunday, i=0 gives the Sunday
                // three days earlier and i=6 the Saturday after.
                c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
                c.add(Calendar.DAY_OF_YEAR, i);
                Date d = c.getTime();
                String day = (String) DateFormat.format("EEE", d);
                String date = (String) DateFormat.format("dd", d);
                // Every item gets the same sDate, aDate's own day of month, next to its own day
                // number.
                String sDate = (String) DateFormat.format("dd", aDate);
                // The item's millis are what onDateClick later reads back to set the label and
                // selectedDate.
                list.add(new DayItem(day, date, sDate, c.getTimeInMillis()));
            }
            // The same "EEE" pattern feeds showClassesForDay, so the weekday name matches what the
            // entries are compared against.
            String day = (String) DateFormat.format("EEE", aDate);
            showClassesForDay(day);
            // The click listener below updates the label, isToday and selectedDate, then rebuilds
            // the strip around the tapped day.
            AdapterHorizontalList adapter = new AdapterHorizontalList(context,
                    timeTableRecycler, new AdapterHorizontalList.OnDateClickListener() {
                @Override
                public void onDateClick(View v, DayItem viewModel, int position) {
                    // Label text comes from the tapped day's millis, in the same format that the
                    // isToday check on the next line expects.
                    dateView.setText(DateUtils.formatDate("MMM dd, yyyy", viewModel.timeInMillis));
                    isToday = todayDate.equalsIgnoreCase(dateView.getText().toString());
                    // Highlights the tapped cell at once: white text on the theme's primary
                    // colour.
                    TextView txtDate = v.findViewById(R.id.txtDate);
                    txtDate.setTextColor(AppUtils.getColor(context, android.R.color.white));
                    txtDate.setBackgroundColor(AppUtils.getColor(context, R.color.theme_primary));

                    showClassesForDay(viewModel.dayName);
                    // Stores the tapped day so that a later fetchTimeTable, for example after a
                    // class change, rebuilds around it instead of today.
                    selectedDate = new Date(viewModel.timeInMillis);
                    showWeek(context, selectedDate);
                }
            });
            // A new adapter is built on every call, so the strip shows only the week of the latest
            // aDate.
            adapter.setItems(list);
            timeTableRecycler.setAdapter(adapter);
            // Dismissing here is what closes the dialog after a successful timetable fetch,
            // because that branch in fetchTimeTable returns without dismissing.
            if (loadingDialog != null) {
                loadingDialog.dismissDialog(context);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * day is a short weekday name from "EEE", matched case-insensitively against the first three
     * letters of each entry's day. For example, an entry day of "Monday" gives "Mon", which
     * matches "MON" or "mon".
     */
    private void showClassesForDay(String day) {
        try {
            // Holds only the matching periods. Their count decides whether emptyView is shown at
            // the end.
            List<TimeTableEntry> tableEntries = new ArrayList<>();
            // Old rows are cleared first, so a day with no matches shows an empty list and not the
            // previous day's periods.
            if (timetableAdapter != null) {
                timetableAdapter.clearItems();
                timetableAdapter.notifyDataSetChanged();
            }
            // With no entries at all, the block is skipped. tableEntries stays empty, and the
            // check at the end shows emptyView.
            if (timetableEntries != null && timetableEntries.size() > 0) {
                timetableAdapter.clearItems();
                for (int i = 0; i < timetableEntries.size(); i++) {
                    String mDay = timetableEntries.get(i).getDay();
                    // Math.min lets a day string shorter than three characters be compared whole,
                    // without a StringIndexOutOfBoundsException.
                    if (mDay.substring(0, Math.min(mDay.length(), 3))
                            .equalsIgnoreCase(day)) {
                        tableEntries.add(timetableEntries.get(i));
                    }
                }
                // order the periods by their start time
                Collections.sort(tableEntries, new Comparator<TimeTableEntry>() {
                    @Override
                    public int compare(TimeTableEntry o1, TimeTableEntry o2) {
                        try {
                            // The start time is the text before the first "-", parsed as a 12-hour
                            // clock with an English AM/PM marker. For "09:15 AM-10:00 AM", "09:15
                            // AM" is compared, so it sorts before "01:00 PM-01:45 PM".
                            return new SimpleDateFormat("hh:mm a", Locale.ENGLISH)
                                    .parse(o1.getTime().split("-")[0])
                                    .compareTo(new SimpleDateFormat("hh:mm a", Locale.ENGLISH)
                                            .parse(o2.getTime().split("-")[0]));
                        } catch (ParseException e) {
                            // A time that cannot be parsed compares as equal to anything.
                            // Collections.sort is stable, so such entries keep the order the
                            // server gave them.
                            return 0;
                        }
                    }
                });
                // Hidden before adding rows. The check below shows it again if nothing matched.
                emptyView.setVisibility(View.GONE);
                timetableAdapter.addItems(tableEntries);
                timetableAdapter.notifyDataSetChanged();
            }
            // Also true when entries exist but none fall on this day.
            if (tableEntries.size() == 0)
                emptyView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens ClassTimetableDialog for one period and maps the chosen option number to a screen.
     * Each case fills intent and args, and one startActivity at the end launches them. Options 7
     * and 8 start their screen themselves, and option 9 may stop early.
     */
    private void showClassOptions(TimeTableEntry entry) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        // isClassTeacher is passed to the dialog, which decides what to offer from it. Options
        // arrive as the numbers 1 to 10 handled below.
        ClassTimetableDialog dialog = new ClassTimetableDialog(getActivity(), entry.isClassTeacher(), new ClassTimetableDialog.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int option) {
                Intent intent = null;
                Bundle args = null;
                switch (option) {
                    // Option 1 opens the syllabus screen. The DATE extra is always false here,
                    // whatever date the label shows.
                    case 1:
                        args = new Bundle();
                        intent = new Intent(context, SyllabusCoveredNextScreen.class);
                        args.putInt("ZenbeVel.intent.extra.TEACHER_CLASS_ID",
                                entry.getTeacherClassId());
                        args.putInt("ZenbeVel.intent.extra.CLASS_ID",
                                entry.getClassId());
                        args.putInt("ZenbeVel.intent.extra.SUBJECT",
                                entry.getSubjectId());
                        // The class name and the subject name are joined with a hyphen into one
                        // title string.
                        args.putString("ZenbeVel.intent.extra.CLASS_NAME",
                                entry.getClassName() + "-" + entry.getSubjectName());
                        args.putBoolean("ZenbeVel.intent.extra.DATE",
                                false);
                        break;
                    case 2:
                        args = new Bundle();
                        intent = new Intent(context, HomeworkTabActivity.class);
                        args.putInt("ZenbeVel.intent.extra.TEACHER_CLASS_ID",
                                entry.getTeacherClassId());
                        args.putString("ZenbeVel.intent.extra.CLASS_NAME",
                                entry.getClassName());
                        args.putString("ZenbeVel.intent.extra.TEACHER_ID",
                                String.valueOf(entry.getTeacherId()));
                        // Uses the isToday field, last updated whenever the label changed.
                        args.putBoolean("ZenbeVel.intent.extra.DATE", isToday);
                        break;
                    case 3:
                        args = new Bundle();
                        intent = new Intent(context, NoticeTabActivity.class);
                        args.putInt("ZenbeVel.intent.extra.TEACHER_CLASS_ID",
                                entry.getTeacherClassId());
                        args.putString("ZenbeVel.intent.extra.TEACHER_ID",
                                String.valueOf(entry.getTeacherId()));
                        args.putString("ZenbeVel.intent.extra.USer_TEACHER_ID", String.valueOf(entry.getUserTeacherId()));
                        args.putInt("ZenbeVel.intent.extra.CLASS_ID",
                                entry.getClassId());
                        // Passes the label text, so the notice screen works on the date shown here
                        // and not necessarily today.
                        args.putString("ZenbeVel.intent.extra.SELECTED_DATE",
                                dateView.getText().toString());
                        args.putString("ZenbeVel.intent.extra.CLASS_NAME",
                                entry.getClassName());
                        args.putString("extra_activity_from", "AdminTeacherNotice");
                        args.putBoolean("ZenbeVel.intent.extra.DATE", isToday);
                        break;
                    case 4:
                        args = new Bundle();
                        intent = new Intent(context, GalleryActivity.class);
                        args.putString("extra_activity_from", "GalleryAdmin");
                        // Gallery gets the teacher's id as an int ID extra, with "Teacher" as the
                        // entity type.
                        args.putInt("ZenbeVel.intent.extra.ID", entry.getTeacherId());
                        args.putString("extra_entity_for", "Teacher");
                        args.putString("ZenbeVel.intent.extra.name", entry.getTeacherName());
                        break;
                    case 5:
                        args = new Bundle();
                        intent = new Intent(context, DiaryActivity.class);
                        args.putInt("ZenbeVel.intent.extra.CLASS_ID",
                                entry.getClassId());
                        args.putString("ZenbeVel.intent.extra.CLASS_NAME",
                                entry.getClassName());
                        args.putInt("ZenbeVel.intent.extra.TEACHER_CLASS_ID",
                                entry.getTeacherClassId());
                        args.putInt("ZenbeVel.intent.extra.SUBJECT",
                                entry.getSubjectId());
                        break;
                    case 6:
                        args = new Bundle();
                        intent = new Intent(context, AttendanceActivity.class);
                        args.putInt("ZenbeVel.intent.extra.TEACHER_CLASS_ID",
                                entry.getTeacherClassId());
                        args.putString("ZenbeVel.intent.extra.SELECTED_DATE",
                                dateView.getText().toString());
                        args.putString("ZenbeVel.intent.extra.CLASS_NAME",
                                entry.getClassName());
                        args.putString("ZenbeVel.intent.extra.SUBID",
                                String.valueOf(entry.getSubjectId()));
                        // This local isToday shadows the field. It compares the label with the
                        // current date, as the field does, so a picked past date is not sent as
                        // today.
                        String today = DateUtils.formatDate("MMM dd, yyyy",
                                System.currentTimeMillis());
                        boolean isToday = today.equalsIgnoreCase(dateView.getText().toString());

                        args.putBoolean("ZenbeVel.intent.extra.DATE",
                                isToday);

                        // The class-teacher flag travels as a boolean under extra_activity_from.
                        // Other cases put a string under the same key.
                        if (entry.isClassTeacher()) {
                            args.putBoolean("extra_activity_from", true);
                        } else {
                            args.putBoolean("extra_activity_from", false);
                        }

                        // Coordinators also get CALL_FROM set to "coordinateClass". For anyone
                        // else the extra is left out.
                        if (PrefUtils.isCoordinator(context)) {
                            args.putString("ZenbeVel.intent.extra.CALL_FROM",
                                    "coordinateClass");
                        }
                        break;
                    case 7:
                        // Options 7 and 8 open the same card list and differ only in card_type,
                        // "W" or "A". is_admin is true only for user type 1.
                        startActivity(new Intent(context,
                                StudentWarningCardListActivity.class)
                                .putExtra("ZenbeVel.intent.extra.TEACHER_ID",
                                        entry.getTeacherId())
                                .putExtra("ZenbeVel.intent.extra.SUBID",
                                        entry.getSubjectId())
                                .putExtra("ZenbeVel.intent.extra.CLASS_ID",
                                        entry.getClassId())
                                .putExtra("ZenbeVel.intent.extra.card_type",
                                        "W")
                                .putExtra("ZenbeVel.intent.extra.is_admin",
                                        PrefUtils.getUserType(getActivity()) == 1));
                        // intent stays null, so the shared launch at the end is skipped and the
                        // screen does not open twice.
                        break;
                    case 8:
                        startActivity(new Intent(context,
                                StudentWarningCardListActivity.class)
                                .putExtra("ZenbeVel.intent.extra.TEACHER_ID",
                                        entry.getTeacherId())
                                .putExtra("ZenbeVel.intent.extra.SUBID",
                                        entry.getSubjectId())
                                .putExtra("ZenbeVel.intent.extra.CLASS_ID",
                                        entry.getClassId())
                                .putExtra("ZenbeVel.intent.extra.card_type",
                                        "A")
                                .putExtra("ZenbeVel.intent.extra.is_admin",
                                        PrefUtils.getUserType(getActivity()) == 1));
                        break;
                    case 9:
                        // When leave is enabled, the break inside the if leaves the switch with
                        // intent set. Otherwise a toast is shown and the method returns before any
                        // launch.
                        if (PrefUtils.isLeaveEnabled(getActivity())) {
                            args = new Bundle();
                            intent = new Intent(context, LeaveApplicationsActivity.class);
                            args.putInt("ZenbeVel.intent.extra.TEACHER_ID",
                                    entry.getTeacherId());
                            break;
                        }
                        Toast.makeText(getActivity(), getString(R.string.this_feature_not_available), Toast.LENGTH_SHORT).show();
                        return;
                    case 10:
                        args = new Bundle();
                        intent = new Intent(context, PerformanceTabActivity.class);
                        args.putString("ZenbeVel.intent.extra.SUBJECT",
                                entry.getSubjectName());
                        args.putString("ZenbeVel.intent.extra.CLASS_NAME",
                                entry.getClassName());
                        // The performance screen takes the class and subject ids as strings, not
                        // ints.
                        args.putString("ZenbeVel.intent.extra.CLASS_ID",
                                String.valueOf(entry.getClassId()));
                        args.putString("ZenbeVel.intent.extra.SUBID",
                                String.valueOf(entry.getSubjectId()));
                        args.putString("extra_activity_from",
                                "teacherPerformance");
                        break;
                }
                // intent is still null for options 7 and 8, which started their screen themselves,
                // and for any number not listed, so nothing more is launched.
                if (intent != null)
                    startActivity(intent.putExtras(args));
            }
        });
        dialog.show(fragmentManager, "");
    }
    //</editor-fold>

    private void setupViews() {
        // The strip scrolls horizontally; the period list gets its vertical manager further down.
        // Both use fixed size because items never change their recycler's size.
        timeTableRecycler.setHasFixedSize(true);
        timeTableRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        previousWorkRecycler.setHasFixedSize(true);

        // The listener first picks a screen by the id of the tapped view. For btn_dot, the action
        // number picks a submenu screen, numbered differently from showClassOptions.
        timetableAdapter = new AdminTecherTimeTableAdapter(new AdminTecherTimeTableAdapter.OnEntryActionListener() {
            @Override
            public void onEntryAction(View v, TimeTableEntry entry, int action) {
                int id = v.getId();
                Intent intent = null;
                Bundle args = null;
                switch (id) {
                    // Same extras as option 1 of showClassOptions, with DATE always false.
                    case R.id.btn_syllabus:
                        args = new Bundle();
                        intent = new Intent(context, SyllabusCoveredNextScreen.class);
                        args.putInt("ZenbeVel.intent.extra.TEACHER_CLASS_ID",
                                entry.getTeacherClassId());
                        args.putInt("ZenbeVel.intent.extra.CLASS_ID",
                                entry.getClassId());
                        args.putInt("ZenbeVel.intent.extra.SUBJECT",
                                entry.getSubjectId());
                        args.putString("ZenbeVel.intent.extra.CLASS_NAME",
                                entry.getClassName() + "-" + entry.getSubjectName());
                        args.putBoolean("ZenbeVel.intent.extra.DATE",
                                false);
                        break;
                    case R.id.btn_homework:
                        args = new Bundle();
                        intent = new Intent(context, HomeworkTabActivity.class);
                        args.putInt("ZenbeVel.intent.extra.TEACHER_CLASS_ID",
                                entry.getTeacherClassId());
                        args.putString("ZenbeVel.intent.extra.CLASS_NAME",
                                entry.getClassName());
                        args.putString("ZenbeVel.intent.extra.TEACHER_ID",
                                String.valueOf(entry.getTeacherId()));
                        // Passes the isToday field, so a past or future date on the label gives
                        // false.
                        args.putBoolean("ZenbeVel.intent.extra.DATE", isToday);
                        break;
                    // Submenu actions: 1 notice, 2 gallery, 3 diary, 4 attendance, 5 "W" cards, 6
                    // leave, 7 performance, 8 "A" cards.
                    case R.id.btn_dot:
                        switch (action) {
                            case 1:
                                args = new Bundle();
                                intent = new Intent(context, NoticeTabActivity.class);
                                args.putInt("ZenbeVel.intent.extra.TEACHER_CLASS_ID",
                                        entry.getTeacherClassId());
                                args.putString("ZenbeVel.intent.extra.TEACHER_ID",
                                        String.valueOf(entry.getTeacherId()));
                                args.putString("ZenbeVel.intent.extra.USer_TEACHER_ID", String.valueOf(entry.getUserTeacherId()));
                                args.putInt("ZenbeVel.intent.extra.CLASS_ID",
                                        entry.getClassId());
                                args.putString("ZenbeVel.intent.extra.SELECTED_DATE",
                                        dateView.getText().toString());
                                args.putString("ZenbeVel.intent.extra.CLASS_NAME",
                                        entry.getClassName());
                                args.putString("extra_activity_from", "AdminTeacherNotice");
                                args.putBoolean("ZenbeVel.intent.extra.DATE", isToday);
                                break;
                            case 2:
                                args = new Bundle();
                                intent = new Intent(context, GalleryActivity.class);
                                args.putString("extra_activity_from", "GalleryAdmin");
                                args.putInt("ZenbeVel.intent.extra.ID", entry.getTeacherId());
                                args.putString("extra_entity_for", "Teacher");
                                args.putString("ZenbeVel.intent.extra.name", entry.getTeacherName());
                                break;
                            case 3:
                                args = new Bundle();
                                intent = new Intent(context, DiaryActivity.class);
                                args.putInt("ZenbeVel.intent.extra.CLASS_ID",
                                        entry.getClassId());
                                args.putString("ZenbeVel.intent.extra.CLASS_NAME",
                                        entry.getClassName());
                                args.putInt("ZenbeVel.intent.extra.TEACHER_CLASS_ID",
                                        entry.getTeacherClassId());
                                args.putInt("ZenbeVel.intent.extra.SUBJECT",
                                        entry.getSubjectId());
                                break;
                            case 4:
                                args = new Bundle();
                                intent = new Intent(context, AttendanceActivity.class);
                                args.putInt("ZenbeVel.intent.extra.TEACHER_CLASS_ID",
                                        entry.getTeacherClassId());
                                args.putString("ZenbeVel.intent.extra.SELECTED_DATE",
                                        dateView.getText().toString());
                                args.putString("ZenbeVel.intent.extra.CLASS_NAME",
                                        entry.getClassName());
                                args.putString("ZenbeVel.intent.extra.SUBID",
                                        String.valueOf(entry.getSubjectId()));
                                // Like option 6 of showClassOptions, this compares the label with
                                // the clock at tap time and not with the todayDate field.
                                String today = DateUtils.formatDate("MMM dd, yyyy",
                                        System.currentTimeMillis());
                                boolean isToday = today.equalsIgnoreCase(dateView.getText().toString());
                                args.putBoolean("ZenbeVel.intent.extra.DATE",
                                        isToday);

                                if (entry.isClassTeacher()) {
                                    args.putBoolean("extra_activity_from", true);
                                } else {
                                    args.putBoolean("extra_activity_from", false);
                                }

                                if (PrefUtils.isCoordinator(context)) {
                                    args.putString("ZenbeVel.intent.extra.CALL_FROM",
                                            "coordinateClass");
                                }
                                break;
                            case 5:
                                // Unlike options 7 and 8 of showClassOptions, only the teacher id
                                // and card type are sent here. No subject, class or is_admin
                                // extras go along.
                                startActivity(new Intent(context,
                                        StudentWarningCardListActivity.class)
                                        .putExtra("ZenbeVel.intent.extra.TEACHER_ID",
                                                entry.getTeacherId())
                                        .putExtra("ZenbeVel.intent.extra.card_type",
                                                "W"));
                                break;
                            case 6:
                                // Same gate as option 9 above: break with intent set when leave is
                                // enabled, otherwise a toast and an early return.
                                if (PrefUtils.isLeaveEnabled(getActivity())) {
                                    args = new Bundle();
                                    intent = new Intent(context, LeaveApplicationsActivity.class);
                                    args.putInt("ZenbeVel.intent.extra.TEACHER_ID",
                                            entry.getTeacherId());
                                    break;
                                }
                                Toast.makeText(getActivity(), getString(R.string.this_feature_not_available), Toast.LENGTH_SHORT).show();
                                return;
                            case 7:
                                args = new Bundle();
                                intent = new Intent(context, PerformanceTabActivity.class);
                                args.putString("ZenbeVel.intent.extra.SUBJECT",
                                        entry.getSubjectName());
                                args.putString("ZenbeVel.intent.extra.CLASS_NAME",
                                        entry.getClassName());
                                args.putString("ZenbeVel.intent.extra.CLASS_ID",
                                        String.valueOf(entry.getClassId()));
                                args.putString("ZenbeVel.intent.extra.SUBID",
                                        String.valueOf(entry.getSubjectId()));
                                args.putString("extra_activity_from",
                                        "teacherPerformance");
                                break;
                            case 8:
                                startActivity(new Intent(context,
                                        StudentWarningCardListActivity.class)
                                        .putExtra("ZenbeVel.intent.extra.TEACHER_ID",
                                                entry.getTeacherId())
                                        .putExtra("ZenbeVel.intent.extra.card_type",
                                                "A"));
                                break;
                        }
                        // Leaves the outer switch too, so the shared launch below starts whatever
                        // the inner switch built.
                        break;
                    case R.id.img_category:
                        // The category icon opens the numbered option dialog instead of launching
                        // a screen directly.
                        showClassOptions(entry);
                        break;
                    default:
                        // Any other tap on a row opens the teacher's profile, with the id as a
                        // string, but only for user type 1. Other users get no reaction.
                        if (PrefUtils.getUserType(getActivity()) == 1) {
                            startActivity(new Intent(getActivity(), TeacherProfileActivity.class)
                                    .putExtra("ZenbeVel.intent.extra.TEACHER_ID",
                                            String.valueOf(entry.getTeacherId())));
                        }
                }
                // intent is null for the card actions, the profile path and unmatched ids, so only
                // built intents are launched here.
                if (intent != null)
                    startActivity(intent.putExtras(args));
            }
        });
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        previousWorkRecycler.setLayoutManager(mLayoutManager);
        // The adapter is attached before the fetches start, so showClassesForDay always finds
        // timetableAdapter set when a reply arrives.
        previousWorkRecycler.setAdapter(timetableAdapter);
        // Both requests run at once and share loadingDialog. Each callback dismisses it when its
        // own reply ends.
        fetchTimeTable();
        fetchClasses();
    }

    private void fetchClasses() {
        // Offline, no request is made and classList keeps its previous value, null on first load.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            loadingDialog.show();
            try {
                JsonObject obj = new JsonObject();
                // Every request carries the DbCon value from preferences, as fetchTimeTable's
                // does.
                obj.addProperty("DbCon", PrefUtils.getDbCon(getActivity()));
                // A coordinator teacher (type 3 with the coordinator flag) sends their own user
                // id. Everyone else sends -1.
                if (PrefUtils.getUserType(getActivity()) == 3 && PrefUtils.isCoordinator(getActivity()))
                    obj.addProperty("Id", PrefUtils.getUserId(getActivity()));
                else
                    obj.addProperty("Id", -1);
                // The auth token goes in as the first argument of the API call, and the reply
                // comes back asynchronously on the callback.
                ApiClient.getInstance(getActivity()).getApiService().getClassList(AppUtils.getAuthToken(getActivity()), obj)
                        .enqueue(new Callback<JsonObject>() {
                            @Override
                            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                // Once detached, its screen and dialog are gone: the reply is dropped.
                                if (!isAdded()) return;
                                // The body is checked for null before isSuccessful. A failed HTTP
                                // reply normally has a null body, so it ends in this outer else
                                // branch.
                                if (response.body() != null) {
                                    if (response.isSuccessful()) {
                                        // A reply succeeds only when its Status field equals
                                        // "Success", ignoring case. Any other value shows the
                                        // reply's Message as a toast.
                                        if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                                            JsonArray mArray = response.body().getAsJsonArray("Classes");
                                            classList = new ArrayList<>();
                                            // A lenient Gson with BooleanTypeAdapter registered
                                            // for boolean fields is used to map each class object,
                                            // the same setup as for timetable entries.
                                            GsonBuilder builder = new GsonBuilder();
                                            builder.setLenient();
                                            builder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                            Gson gson = builder.create();
                                            // An empty array leaves classList empty but non-null,
                                            // and the fab still ignores clicks.
                                            if (mArray.size() > 0) {
                                                for (int i = 0; i < mArray.size(); i++) {
                                                    ClassInfo classInfo = gson.fromJson(mArray.get(i).getAsJsonObject(), ClassInfo.class);
                                                    classList.add(classInfo);
                                                }
                                            }
                                            if (loadingDialog != null)
                                                loadingDialog.dismissDialog(getActivity());
                                        } else {
                                            if (loadingDialog != null)
                                                loadingDialog.dismissDialog(getActivity());
                                            Toast.makeText(getActivity(), response.body().get("Message").getAsString(),
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        if (loadingDialog != null)
                                            loadingDialog.dismissDialog(getActivity());
                                        // response.message() is the HTTP status message, which can
                                        // be empty.
                                        Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    if (loadingDialog != null)
                                        loadingDialog.dismissDialog(getActivity());
                                    Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<JsonObject> arg0, Throwable arg1) {
                                // The isAdded check comes first, so after detach neither the
                                // dialog nor the toast is touched.
                                if (!isAdded()) return;
                                if (loadingDialog != null)
                                    loadingDialog.dismissDialog(getActivity());
                                // Network errors and failures to parse the reply both end here
                                // with the generic not-responding message.
                                Toast.makeText(getActivity(), getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                            }
                        });
            } catch (Exception e) {
                // Exceptions thrown while building or sending the request are only printed.
                e.printStackTrace();
            }
        } else
            Toast.makeText(getActivity(), getString(R.string.no_network),
                    Toast.LENGTH_SHORT).show();
    }

    /**
     * Requests the class's timetable and stores the entries in timetableEntries, then renders the
     * week around selectedDate. Every path through the callback ends with loadingDialog dismissed.
     */
    private void fetchTimeTable() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            loadingDialog.show();
            try {
                JsonObject obj = new JsonObject();
                obj.addProperty("DbCon", PrefUtils.getDbCon(context));
                // Sends the current classId, which is 0 when no CLASS_ID argument was given and no
                // class has been picked.
                obj.addProperty("ClassId", classId);
                // Student mode adds the student id from preferences; teacher mode sends only DbCon
                // and ClassId.
                if (!isTeacherMode)
                    obj.addProperty("StudentId", PrefUtils.getStudentId(context));
                // The mode picks the endpoint. Both take the same token and body and return the
                // same reply shape.
                Call<JsonObject> call = isTeacherMode ? ApiClient.getInstance(context).getApiService().getTeacherTimeTable(AppUtils.getAuthToken(getActivity()), obj)
                        : ApiClient.getInstance(context).getApiService().getStudentTimeTable(AppUtils.getAuthToken(getActivity()), obj);
                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // After detach, context is null and the views are gone, so the reply is
                        // dropped before anything reads them.
                        if (!isAdded()) return;
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                if (response.body().get("Status").getAsString().
                                        equalsIgnoreCase("Success")) {
                                    // A JSON null TimeTableData skips this block, leaves the
                                    // earlier entries in place and falls through to the dismiss at
                                    // the end.
                                    if (!response.body().get("TimeTableData").isJsonNull()) {
                                        JsonArray arr = response.body().getAsJsonArray("TimeTableData");
                                        GsonBuilder builder = new GsonBuilder();
                                        builder.setLenient();
                                        builder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                        Gson gson = builder.create();
                                        // Replaces, not appends, so entries from a previous class
                                        // never mix with the new ones.
                                        timetableEntries = new ArrayList<>();
                                        if (arr.size() > 0) {
                                            for (int i = 0; i < arr.size(); i++) {
                                                TimeTableEntry entry = gson.fromJson(arr.get(i).getAsJsonObject(), TimeTableEntry.class);
                                                timetableEntries.add(entry);
                                            }
                                            // showWeek dismisses the loading dialog itself, which
                                            // is why this branch returns instead of reaching the
                                            // dismiss at the end of the callback. The week is
                                            // rebuilt around the field selectedDate, the date last
                                            // picked in onDateSet or the strip (or today).
                                            showWeek(context, selectedDate);
                                            // Made visible again, because an earlier empty reply
                                            // may have hidden it.
                                            previousWorkRecycler.setVisibility(View.VISIBLE);
                                            return;
                                        } else {
                                            if (loadingDialog != null) {
                                                loadingDialog.dismissDialog(context);
                                            }
                                            // An empty array hides the list and shows emptyView.
                                            // timetableEntries is now empty, and the strip keeps
                                            // its previous week.
                                            previousWorkRecycler.setVisibility(View.GONE);
                                            emptyView.setVisibility(View.VISIBLE);
                                            return;
                                        }
                                    } else {
                                        if (loadingDialog == null) {
                                            return;
                                        }
                                    }
                                } else {
                                    // A non-Success Status shows the server's Message field, then
                                    // falls through to the dismiss at the end.
                                    Toast.makeText(context,
                                            response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                                    if (loadingDialog == null) {
                                        return;
                                    }
                                }
                            } else {
                                // Reached when the HTTP call succeeded but had no body.
                                Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                                if (loadingDialog == null) {
                                    return;
                                }
                            }
                        } else {
                            // response.message() is the HTTP status text of the failed reply.
                            Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                            if (loadingDialog == null) {
                                return;
                            }
                        }
                        // Only the two list branches above (and the detached check) return early. Every other outcome,
                        // including an error Status, a failed reply or the other TimeTableData
                        // case, falls through to this one dismiss. The loadingDialog == null
                        // checks exist so this call is never reached without a dialog.
                        loadingDialog.dismissDialog(context);
                    }

                    @Override
                    public void onFailure(Call<JsonObject> arg0, Throwable arg1) {
                        // As in the success callback, a reply after detach is ignored.
                        if (!isAdded()) return;
                        Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                        if (loadingDialog != null) {
                            loadingDialog.dismissDialog(context);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
    }

    /**
     * The picker always opens at today's date, not at the date the label shows.
     */
    private void showDatePicker() {
        Calendar c = Calendar.getInstance();
        // This fragment is the listener, so a confirmed pick calls onDateSet.
        DatePickerDialog dpd = DatePickerDialog.newInstance(this,
                c.get(Calendar.YEAR),
                c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH));
        // Uses the activity's support FragmentManager, so context must be an AppCompatActivity
        // here.
        dpd.show(((AppCompatActivity) context).getSupportFragmentManager(), "Datepickerdialog");
        // The extra picker setup in AppUtils runs after the dialog has been shown.
        AppUtils.setupDatePicker(context, dpd);
    }
}
