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

import e.f.c.f_2;
import e.f.c.g_2;
import e.f.c.i_2;
import e.f.c.o_2;
import e.f.c.q;

import java.util.ArrayList;
import java.util.Calendar;

import p.b_2;
import p.r;

public class PreviousWorkFragment extends Fragment {

    public static String TAG = "PreviousHomeworkFragment";
    RecyclerView recyclerView;
    TextView emptyText;
    RelativeLayout noRecordLayout;
    ImageView noRecordImage;
    /**
     * This is set only by the day-report path.
     */
    private i_2 works;
    private PreviousWorkAdapterNew adapter;
    private LoadingDialog loadingDialog;
    private Context context;
    /**
     * chunkStart is -1 for a fresh load. Otherwise it holds the work id of the last item loaded.
     */
    private int teacherClassId, studentId, chunkStart = -1;
    private String teacherId;
    private String className;
    private boolean canLoadMore;
    private boolean shouldFetch = true, isAdmin;

    @Override
    public void A0(Context context) {
        super.A0(context);
        this.context = context;
    }

    @Override
    public void D0(Bundle savedInstanceState) {
        super.D0(savedInstanceState);
        K1(true);
    }

    @Override
    public void G0(Menu menu, MenuInflater menuInflater) {
        // Only user type 1 gets the add item. Item ids 1 and 2 must match the cases in the
        // menu-item handler below.
        if (PrefUtils.getUserType(F()) == 1)
            menu.add(0, 2, 2, "")
                    .setIcon(b0().getDrawable(R.drawable.plus))
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(0, 1, 1,"")
                .setIcon(R.drawable.info)
                .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public View H0(LayoutInflater inflater,
                          ViewGroup container,
                          Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_list, container, false);

        recyclerView = view.findViewById(R.id.recyclerPreviousWork);
        emptyText = view.findViewById(R.id.empty_text);
        noRecordLayout = view.findViewById(R.id.relative_no_record);
        noRecordImage = view.findViewById(R.id.image_no_record);

        // The copy made from the constant state is mutated before the filter is set, so the tint
        // applies only to this copy and not to other drawables that share that state.
        Drawable dr = c.g.e.a.f(F() , R.drawable.homework).getConstantState().newDrawable();
        dr.mutate();
        // MULTIPLY keeps the icon's shape and alpha while shading its colours toward this
        // grey-blue.
        dr.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#97afc3"), PorterDuff.Mode.MULTIPLY));
        noRecordImage.setBackground(dr);

        emptyText.setText("Work not found.");

        adapter = new PreviousWorkAdapterNew(new PreviousWorkAdapterNew.OnItemClickListener() {
            @Override
            public void onItemClick(View view, HomeworkItem item, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("ZenbeVel.intent.extra.TYPE", item.getType());
                try {
                    // "Test" items keep the time of day, while other types show only the date. If
                    // a conversion throws, the DATE key is left out of the bundle and the screen
                    // still opens.
                    if (item.getType().equalsIgnoreCase("Test"))
                        bundle.putString("ZenbeVel.intent.extra.DATE", DateUtils.convertDateTime("MM/dd/yyyy HH:mm:ss", item.getDate(), "MMM dd yyyy hh:mma"));
                    else
                        bundle.putString("ZenbeVel.intent.extra.DATE", DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", item.getDate(), "MMM dd, yyyy"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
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
                bundle.putString("ZenbeVel.intent.extra.CALL_FROM",
                        PreviousWorkFragment.class.getSimpleName());
                bundle.putParcelableArrayList("ZenbeVel.intent.extra.IMAGES", item.getImages());
                bundle.putBoolean("ZenbeVel.intent.extra.enable_comment", item.isEnableComment());
                bundle.putBoolean("ZenbeVel.intent.extra.is_solution", item.isSolution());
                bundle.putString(AppUtils.EXTRA_REMARK, item.getRemark());
                bundle.putString(AppUtils.EXTRA_TITLE, item.getTitle());
                // If the arguments carried no teacher id, String.valueOf puts the text "null"
                // here, not a null value.
                bundle.putString("ZenbeVel.intent.extra.TEACHER_ID", String.valueOf(teacherId));
                bundle.putBoolean("ZenbeVel.intent.extra.is_admin", isAdmin);
                // Items opened from this list are always marked as deletable.
                bundle.putBoolean("ZenbeVel.intent.extra.is_delete", true);
                if (!TextUtils.isEmpty(item.getLinkUrl()))
                    bundle.putString(AppUtils.EXTRA_LINK_URL, item.getLinkUrl());
                if (!TextUtils.isEmpty(item.getFileUrl()))
                    bundle.putString(AppUtils.EXTRA_FILE_URL, item.getFileUrl());
                // Request code 101 ties this launch to the reload in the result handler.
                W1(new Intent(F(), ViewDetailsActivity.class)
                        .putExtras(bundle), 101);
            }
        });
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(F(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new EndlessScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // The flag is cleared before the request starts, so further scroll callbacks while
                // it is still running do not start duplicate loads of the same chunk.
                if (canLoadMore) {
                    canLoadMore = false;
                    loadPreviousWorks();
                }
            }
        });

        loadingDialog = new LoadingDialog(F(), "Please wait...");
        Bundle bundle = K();
        if (bundle != null) {
            // On this path the day report is requested, but shouldFetch stays true, so
            // loadPreviousWorks below also runs. Both results go through showWorks.
            if (bundle.containsKey("extra_activity_from")) {
                if (bundle.getString("extra_activity_from").equalsIgnoreCase("Admin Student List")) {
                    studentId = bundle.getInt("ZenbeVel.intent.extra.STUDENT_ID");
                    if (d.c.a.a(F())) {
                        loadingDialog.show();
                        loadDayReport();
                    } else {
                        Toast.makeText(F(), h0(R.string.no_network), Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (bundle.containsKey("ZenbeVel.intent.extra.JSON")) {
                // Works passed in with the arguments are shown as they are, and the paged network
                // load below is skipped.
                shouldFetch = false;
                showWorks(new q().c(bundle.getString("ZenbeVel.intent.extra.JSON")).j());
            }
            // These are read before loadPreviousWorks runs below, so the first paged request
            // already sends the TeacherClassId from the arguments.
            teacherClassId = bundle.getInt("ZenbeVel.intent.extra.TEACHER_CLASS_ID");
            teacherId = bundle.getString("ZenbeVel.intent.extra.TEACHER_ID");
            className = bundle.getString("ZenbeVel.intent.extra.CLASS_NAME");
            if (bundle.containsKey("ZenbeVel.intent.extra.is_admin"))
                isAdmin = bundle.getBoolean("ZenbeVel.intent.extra.is_admin");
        }

        // Without a connection, only a toast appears and canLoadMore stays false, so scrolling
        // cannot trigger a load later.
        if (shouldFetch) {
            if (d.c.a.a(F())) {
                loadingDialog.show();
                loadPreviousWorks();
            } else {
                Toast.makeText(F(), h0(R.string.no_network), Toast.LENGTH_SHORT).show();
            }
        }

        return view;
    }

    @Override
    public void K0() {
        super.K0();
        if (loadingDialog != null)
            loadingDialog.dismiss(context);
    }

    @Override
    public void L0() {
        super.L0();
        this.context = null;
    }

    @Override
    public boolean R0(MenuItem item) {
        final Bundle bundle = new Bundle();
        switch (item.getItemId()) {
            case 1:
                FragmentManager fragmentManager = F().y();

                ArrayList<MenuOption> menuOptions = new ArrayList<>();
                menuOptions.add(new MenuOption(R.drawable.ic_homework, "Homework", ""));
                menuOptions.add(new MenuOption(R.drawable.ic_test_color, "Test", ""));
                menuOptions.add(new MenuOption(R.drawable.ic_assignment, "Assignment", ""));
                menuOptions.add(new MenuOption(R.drawable.add_event, "Save to Calender", ""));

                // Type 2 users are not offered the three approval-status filters.
                if (PrefUtils.getUserType(F()) != 2) {
                    menuOptions.add(new MenuOption(R.drawable.ic_waiting, "Pending for approval", ""));
                    menuOptions.add(new MenuOption(R.drawable.ic_approved, "Approved",
                            ""));
                    menuOptions.add(new MenuOption(R.drawable.ic_not_approved, "Not Approved",
                            ""));
                }

                OptionsDialogFragment optionsDialogFragment = new OptionsDialogFragment(F(), menuOptions);
                optionsDialogFragment.j2(fragmentManager, "");
                break;

            case 2:
                // Here DATE is stored as a boolean, while the details screen receives a String
                // under the same key.
                bundle.putBoolean("ZenbeVel.intent.extra.DATE", true);
                bundle.putString("ZenbeVel.intent.extra.frag_tag", NewHomeworkFragment.TAG);
                bundle.putString("ZenbeVel.intent.extra.CLASS_NAME", className);
                bundle.putInt("ZenbeVel.intent.extra.TEACHER_CLASS_ID", teacherClassId);
                W1(new Intent(F(), FragmentHolderActivity.class)
                        .putExtras(bundle), 101);
                return true;
        }
        return super.R0(item);
    }

    private void loadPreviousWorks() {

        o_2 object = new o_2();
        object.x("DbCon", PrefUtils.getDbCon(F()));
        object.w("TeacherClassId", teacherClassId);
        // The page size must stay equal to the full-chunk threshold in showWorks.
        object.w("ChunkSize", 20);
        object.w("ChunkStart", chunkStart);

        ApiClient.getInstance(context).getApiService()
                .getPreviousWorks(AppUtils.getAuthToken(F()), object)
                .K0(new p.d_2<o_2>() {
                    @Override
                    public void a(b_2<o_2> call, r<o_2> response) {
                        if (response.d() && response.a() != null) {
                            if (response.a().D("Status").m().equalsIgnoreCase("Success")) {
                                if (!response.a().D("PrevWorks").o()) {
                                    i_2 dayReport = response.a().E("PrevWorks");
                                    showWorks(dayReport);
                                }
                            } else {
                                Toast.makeText(context, response.a().D("Message").m(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(context, response.e(), Toast.LENGTH_SHORT).show();
                        }
                        if (loadingDialog != null)
                            loadingDialog.dismiss(context);
                    }

                    @Override
                    public void b(b_2<o_2> call, Throwable t) {
                        Toast.makeText(context, h0(R.string.not_responding), Toast.LENGTH_SHORT).show();
                        if (loadingDialog != null)
                            loadingDialog.dismiss(context);
                    }
                });
    }

    private void loadDayReport() {
        o_2 object = new o_2();
        String dateStr;
        Calendar cal = Calendar.getInstance();
        // EffectiveDate is tomorrow, formatted as "MMM dd, yyyy". On the last day of a month, this
        // sends the first day of the next month.
        cal.add(Calendar.DAY_OF_YEAR, 1);
        dateStr = DateUtils.format("MMM dd, yyyy", cal.getTimeInMillis());
        object.x("DbCon", PrefUtils.getDbCon(F()));
        object.x("EffectiveDate", dateStr);
        object.x("EffectiveText", "PENDING");
        object.w("StudentId", studentId);

        ApiClient.getInstance(F()).getApiService()
                .getDayReport(AppUtils.getAuthToken(F()), object)
                .K0(new p.d_2<o_2>() {
                    @Override
                    @SuppressLint("SetTextI18n")
                    public void a(b_2<o_2> call, r<o_2> response) {
                        if (response.d() && response.a() != null) {
                            // A Status of "OK" only dismisses the dialog. The list, the no-record
                            // view and any toast are left untouched.
                            if (response.a().D("Status").m().equalsIgnoreCase("OK")) {
                                if (loadingDialog != null) loadingDialog.dismiss(F());
                                return;
                            }

                            if (response.a().D("Status").m().equalsIgnoreCase("Success")) {
                                o_2 dayReport = response.a().F("DayReport");
                                works = dayReport.E("Works");
                                showWorks(works);
                            } else {
                                Toast.makeText(F(),
                                        response.a().D("Message").m(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(F(), response.e(), Toast.LENGTH_SHORT).show();
                        }
                        if (loadingDialog != null) loadingDialog.dismiss(F());
                    }

                    @Override
                    public void b(b_2<o_2> call, Throwable t) {
                        Toast.makeText(F(), h0(R.string.not_responding), Toast.LENGTH_SHORT).show();
                        if (loadingDialog != null) loadingDialog.dismiss(F());
                    }
                });
    }

    private void showWorks(i_2 works) {
        g_2 builder = new g_2();
        builder.c();
        builder.d(boolean.class, new BooleanTypeAdapter());
        f_2 gson = builder.b();

        ArrayList<HomeworkItem> temp = new ArrayList<>();
        // An empty array always switches to the no-record view and hides the list, even when
        // earlier chunks are already shown.
        if (works.size() > 0) {
            // A chunk start of -1 means a fresh load, so the old items are dropped
            if (chunkStart == -1)
                this.adapter.clearItems();
            for (int i = 0; i < works.size(); i++) {
                HomeworkItem item = gson.f(works.v(i).k(), HomeworkItem.class);
                // Every item is marked as previous work, including items that come from the
                // day-report path.
                item.setPreviousWork(true);
                temp.add(item);
                // The next chunk starts after the last loaded work
                chunkStart = item.getWorkId();
            }

            this.adapter.addItems(temp);
            this.adapter.i();

            noRecordLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            // Only a full chunk of 20, the same ChunkSize sent in loadPreviousWorks, turns paging
            // back on. A shorter chunk, an empty one or a failed call leaves canLoadMore false, so
            // scrolling requests nothing more until a reload. Keep both 20s in step.
            if (works.size() >= 20)
                canLoadMore = true;
        } else {
            noRecordLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void y0(int requestCode, int resultCode, Intent intent) {
        super.y0(requestCode, resultCode, intent);
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            // Resetting chunkStart to -1 makes showWorks clear the adapter before adding the
            // reloaded first chunk, so items are not appended twice. Request code 101 is used both
            // by the details screen and by the add screen, so a RESULT_OK from either one reloads
            // the list.
            chunkStart = -1;
            if (d.c.a.a(F())) {
                loadingDialog.show();
                loadPreviousWorks();
            } else {
                Toast.makeText(F(), h0(R.string.no_network), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
