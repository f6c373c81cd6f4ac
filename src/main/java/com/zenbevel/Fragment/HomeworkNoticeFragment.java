/*
 * Shows one paged list for a student, either homework items or notices, chosen by the
 * "extra_activity_from" argument, and opens a detail screen when a row is tapped. onCreateView
 * reads the arguments, sets the empty-state icon and text, builds both adapters through
 * setupAdapters and asks for the first page. An endless scroll listener asks for later pages.
 * loadNotices and loadHomeworks post the paging cursor chunkStart and values from user preferences
 * to the server, map each returned element with Gson, then update chunkStart, canLoadMore and the
 * attached adapter. A row tap copies the item's fields into a Bundle that is passed as extras to
 * ViewDetailsActivity.
 */
package com.zenbevel.Fragment;

import android.annotation.SuppressLint;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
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
import com.zenbevel.adapter.BooleanTypeAdapter;
import com.zenbevel.adapter.PreviousNoticeAdapter;
import com.zenbevel.adapter.PreviousWorkAdapterNew;
import com.zenbevel.api.ApiClient;
import com.zenbevel.model.HomeworkItem;
import com.zenbevel.model.Notice;
import com.zenbevel.model.MenuOption;
import com.zenbevel.ui.ViewDetailsActivity;
import com.zenbevel.ui.widget.OptionsDialogFragment;
import com.zenbevel.utils.AppUtils;
import com.zenbevel.utils.DateUtils;
import com.zenbevel.utils.EndlessScrollListener;
import com.zenbevel.utils.LoadingDialog;
import com.zenbevel.utils.PrefUtils;

import core.network.NetworkUtils;

import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * listType must come from the arguments before onCreateView reaches its first equalsIgnoreCase,
 * and callFrom must be set before either loader runs, because both are dereferenced without a null
 * check.
 */
public class HomeworkNoticeFragment extends Fragment {

    @BindView(R.id.recyclerPreviousWork)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty_text)
    TextView mTxtEmpty;
    @BindView(R.id.relative_no_record)
    RelativeLayout mLayoutNoRecord;
    @BindView(R.id.image_no_record)
    ImageView mImgHW;
    // init values
    private Context context;
    /**
     * Created in onCreateView, shown before each request and dismissed from the request callbacks
     * or in onDestroyView.
     */
    private LoadingDialog loadingDialog;
    /**
     * Both adapters are built in setupAdapters, but only the one matching listType is attached to
     * the RecyclerView.
     */
    private PreviousWorkAdapterNew previousWorkAdapter;
    private PreviousNoticeAdapter previousNoticeAdapter;
    /**
     * Shared Bundle field: it holds the fragment arguments after onCreateView and is replaced by a
     * new Bundle on each row tap.
     */
    private Bundle arguments;
    // paging cursor: id of the last loaded item, -1 before the first page
    private int chunkStart = -1, studentId;
    /**
     * Gate for the scroll listener. It is cleared when a request goes out so further scrolling
     * cannot start a second request. Each callback sets it again, and it is left false when a page
     * shows that the list has ended.
     */
    private boolean canLoadMore = true;
    /**
     * listType picks homework or notices. callFrom is sent as EffectiveText, and any value other
     * than "ALL" moves the effective date one day ahead. noticeDate and selectedDate hold the
     * formatted dates of the last tapped notice.
     */
    private String listType, callFrom, noticeDate, selectedDate;

    /**
     * Accepts text of at most 18 characters. The notice click handler uses it to decide whether a
     * date string is parsed with the date-only pattern. A 10-character value passes, while a
     * 22-character value fails and leaves the formatted date null.
     */
    private boolean isShortEnough(String text)
    {
        if(text.length() <=18)
            return true;
        else
            return false;
    }

    private void setupAdapters()
    {
        // Tells the RecyclerView that adapter changes do not alter its own size, so it can skip a
        // full relayout on updates.
        mRecyclerView.setHasFixedSize(true);
        // init work adapter
        previousWorkAdapter = new PreviousWorkAdapterNew(new PreviousWorkAdapterNew.WorkClickListener() {
            @Override
            public void onItemClick(View view, HomeworkItem item, int position) {
                // init arguments
                arguments = new Bundle();
                arguments.putString("ZenbeVel.intent.extra.TYPE", item.getType());

                // Test items show date and time, other types show the date only. A parsing
                // exception is printed and the DATE extra is left out, so the detail screen still
                // opens.
                try
                {
                    if(item.getType().equalsIgnoreCase("Test"))
                        arguments.putString("ZenbeVel.intent.extra.DATE", DateUtils.formatDateTime("MM/dd/yyyy HH:mm:ss", item.getDate(), "MMM dd yyyy hh:mma"));
                    else
                        arguments.putString("ZenbeVel.intent.extra.DATE", DateUtils.formatDate("MM/dd/yyyy HH:mm:ss", item.getDate(), "MMM dd, yyyy"));
                }
                catch(Exception x)
                {
                    x.printStackTrace();
                }

                // Same rule as DATE for the selected date. A failure here does not affect the DATE
                // extra above, because each value has its own try block.
                try
                {
                    if(item.getType().equalsIgnoreCase("Test"))
                        arguments.putString("ZenbeVel.intent.extra.SELECTED_DATE", DateUtils.formatDateTime("MM/dd/yyyy HH:mm:ss", item.getSelectedDate(), "MMM dd yyyy hh:mma"));
                    else
                        arguments.putString("ZenbeVel.intent.extra.SELECTED_DATE", DateUtils.formatDate("MM/dd/yyyy HH:mm:ss", item.getSelectedDate(), "MMM dd, yyyy"));
                }
                catch(Exception x)
                {
                    x.printStackTrace();
                }

                arguments.putString(AppUtils.EXTRA_ITEM_ID, item.getItemId());
                arguments.putString("ZenbeVel.intent.extra.DESCRIPTION", item.getDescription());
                arguments.putString("ZenbeVel.intent.extra.SUBJECT", item.getSubject());
                arguments.putString("ZenbeVel.intent.extra.TEACHER", item.getTeacher());
                arguments.putString("ZenbeVel.intent.extra.CLASS_NAME", item.getClassName());
                arguments.putInt("ZenbeVel.intent.extra.WORK_ID", item.getWorkId());
                arguments.putBoolean("ZenbeVel.intent.extra.is_work_submitted", item.isWorkSubmitted());
                arguments.putInt("ZenbeVel.intent.extra.APPROVAL_STATUS", item.getApprovalStatus());
                arguments.putString("ZenbeVel.intent.extra.CALL_FROM", listType);
                arguments.putBoolean("ZenbeVel.intent.extra.enable_comment", item.isCommentEnabled());
                arguments.putBoolean("ZenbeVel.intent.extra.is_solution", item.isSolution());
                arguments.putString(AppUtils.EXTRA_TITLE, item.getTitle());
                arguments.putString(AppUtils.EXTRA_ITEM_ID, item.getItemId());
                arguments.putParcelableArrayList("ZenbeVel.intent.extra.IMAGES", item.getImages());
                arguments.putString("ZenbeVel.intent.extra.TEACHER_ID", "");
                arguments.putBoolean("ZenbeVel.intent.extra.is_admin", false);

                // Solution keys are added only when non-empty, so the detail screen finds them
                // absent rather than blank.
                if(!TextUtils.isEmpty(item.getSolutionFile()))
                    arguments.putString(AppUtils.EXTRA_SOLUTION_FILE, item.getSolutionFile());

                if(!TextUtils.isEmpty(item.getSolutionName()))
                    arguments.putString(AppUtils.EXTRA_SOLUTION_NAME, item.getSolutionName());

                // context is the attached activity, so this runs only while the fragment is
                // attached.
                startActivity(new Intent(context, ViewDetailsActivity.class).putExtras(arguments));
            }
        });
        // init notice adapter
        previousNoticeAdapter = new PreviousNoticeAdapter(context, new PreviousNoticeAdapter.NoticeClickListener() {
            @Override
            public void onNoticeClick(View view, Notice notice, int position) {
                // init arguments
                arguments = new Bundle();
                // The type is always "NOTICE", whatever the notice's own fields say.
                arguments.putString("ZenbeVel.intent.extra.TYPE", "NOTICE");
                arguments.putString(AppUtils.EXTRA_ITEM_ID, notice.getNoticeId());
                // Both fields are cleared on each tap so that a date from the previously tapped
                // notice cannot be sent with this one.
                noticeDate = null;
                selectedDate = null;
                if (!TextUtils.isEmpty(notice.getDate()))
                {
                    // Runs of spaces are collapsed before the length check. Quotes are stripped,
                    // the text is parsed as MM/dd/yyyy and reformatted as "MMM dd, yyyy". A value
                    // that is too long keeps noticeDate null, which is still put into DATE.
                    if(isShortEnough(notice.getDate().replaceAll(" +", " ")))
                    {
                        noticeDate = DateUtils.reformatDate("MMM dd, yyyy", DateUtils.parseDate("MM/dd/yyyy", notice.getDate().replace("\"", "")));
                    }
                    arguments.putString("ZenbeVel.intent.extra.DATE", noticeDate);
                }

                // Unlike DATE, SELECTED_DATE is always put, and holds null when the selected date
                // is too long to take the date-only path.
                if(isShortEnough(notice.getSelectedDate().replaceAll(" +", " ")))
                {
                    selectedDate = DateUtils.reformatDate("MMM dd, yyyy", DateUtils.parseDate("MM/dd/yyyy", notice.getSelectedDate().replace("\"", "")));
                }
                arguments.putString("ZenbeVel.intent.extra.SELECTED_DATE", selectedDate);
                arguments.putString("ZenbeVel.intent.extra.DESCRIPTION", notice.getDescription());
                // CALL_FROM carries the simple name of PreviousNoticeFragment here, while work
                // rows send listType.
                arguments.putString("ZenbeVel.intent.extra.CALL_FROM", PreviousNoticeFragment.class.getSimpleName());
                arguments.putParcelableArrayList("ZenbeVel.intent.extra.IMAGES", notice.getImages());
                arguments.putString("extra_entity_for", notice.getEntityFor());
                arguments.putBoolean("ZenbeVel.intent.extra.enable_comment", notice.isCommentEnabled());
                arguments.putBoolean("ZenbeVel.intent.extra.is_solution", false);
                arguments.putBoolean("ZenbeVel.intent.extra.is_admin", false);
                arguments.putParcelableArrayList(AppUtils.EXTRA_ATTACHMENTS, notice.getAttachments());
                arguments.putString("extra_entity_for", notice.getEntityFor());
                arguments.putString("ZenbeVel.intent.extra.TEACHER_ID", "");
                arguments.putInt("ZenbeVel.intent.extra.WORK_ID", notice.getWorkId());

                // Only role 3 gets APPROVAL_STATUS for a notice, and here it is a boolean true,
                // while work rows put it as an int.
                if(PrefUtils.getUserRole(context)==3)
                    arguments.putBoolean("ZenbeVel.intent.extra.APPROVAL_STATUS", true);

                startActivity(new Intent(context, ViewDetailsActivity.class).putExtras(arguments));
            }
        });
        // init layout manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        // set layout manager
        mRecyclerView.setLayoutManager(layoutManager);
        // set adapter
        if(listType.equalsIgnoreCase("Homework"))
            mRecyclerView.setAdapter(previousWorkAdapter);
        else
            mRecyclerView.setAdapter(previousNoticeAdapter);
        // set endless scroller
        mRecyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager)
        {
            // Called by EndlessScrollListener as the list nears its end, and ignored while
            // canLoadMore is false.
            @Override
            public void onLoadMore(int page, int totalItemsCount)
            {
                if(canLoadMore)
                {
                    // Clearing the flag before the request means later scroll events are dropped
                    // until a callback sets it again.
                    canLoadMore = false;
                    if (NetworkUtils.isNetworkAvailable(context))
                    {
                        loadingDialog.show();
                        if(listType.equalsIgnoreCase("Homework"))
                            loadHomeworks();
                        else
                            loadNotices();
                    }
                    else
                    {
                        // No request went out, so the next scroll may try again.
                        canLoadMore = true;
                        Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * The context is kept for toasts, preferences, the dialog and starting activities, and is set
     * back to null in onDetach.
     */
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Turning on the options menu here is what makes onCreateOptionsMenu and onOptionsItemSelected
     * run for this fragment.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        super.onCreate(savedInstanceState);
        // enable options menu
        setHasOptionsMenu(true);
    }

    /**
     * Adds a single icon-only item with id 1. onOptionsItemSelected checks for that same id, so
     * the two must stay in step.
     */
    @Override
    @SuppressLint("AlwaysShowAction")
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // add info menu item
        menu.add(Menu.NONE, 1, 1, "").setIcon(R.drawable.info).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // get view
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        // Must run before any bound view field is used. Every access below and in the callbacks
        // relies on it.
        ButterKnife.bind(this, view);

        arguments = getArguments();
        if(arguments != null)
        {
            // check for activity call from
            if(arguments.containsKey("extra_activity_from"))
                listType = arguments.getString("extra_activity_from");
            // check for call from
            if(arguments.containsKey("ZenbeVel.intent.extra.CALL_FROM"))
                callFrom = arguments.getString("ZenbeVel.intent.extra.CALL_FROM");

            // Bundle.getInt returns 0 when the key is missing, so a student id of 0 is sent in
            // that case.
            studentId = arguments.getInt("ZenbeVel.intent.extra.STUDENT_ID");
        }

        // check for homework
        if(listType.equalsIgnoreCase("Homework"))
        {

            // newDrawable().mutate() gives a private copy, so the multiply color filter does not
            // tint other users of the same drawable resource.
            Drawable homeWorkIcon = ContextCompat.getDrawable(context, R.drawable.homework).getConstantState().newDrawable().mutate();
            homeWorkIcon.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#aa6eab"), PorterDuff.Mode.MULTIPLY));
            mImgHW.setBackground(homeWorkIcon);

            mTxtEmpty.setText("Work not found.");
        }
        else
        {

            Drawable noticeIcon = ContextCompat.getDrawable(context, R.drawable.notice).getConstantState().newDrawable().mutate();
            noticeIcon.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#aa6eab"), PorterDuff.Mode.MULTIPLY));
            mImgHW.setBackground(noticeIcon);

            mTxtEmpty.setText("Notice not found.");
        }
        // init loading dialog
        loadingDialog = new LoadingDialog(context, "Please wait...");
        // setup adapter
        setupAdapters();
        // check for network
        if (NetworkUtils.isNetworkAvailable(context))
        {
            // setupAdapters has already run, so the adapter that the response callback updates
            // exists when the reply arrives.
            loadingDialog.show();

            if(listType.equalsIgnoreCase("Homework"))
                loadHomeworks();
            else
                loadNotices();
        }
        else
            Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();

        return view;
    }

    /**
     * Dismisses a dialog that may still be showing so it does not outlive the fragment's view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // check is loading dialog not null and dismiss it
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // After this, context is null. The callbacks return early on !isAdded() before they touch
        // it.
        context = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // check for item id
        if(item.getItemId()==1)
        {
            // Precondition: the host activity must be an AppCompatActivity, or this cast throws.
            FragmentManager fm = ((AppCompatActivity) context).getSupportFragmentManager();

            // Homework lists get three type entries, every list gets "Save to Calender", and roles
            // other than 2 get three approval entries. A homework list for role 1 shows 7 options,
            // and a notice list for role 2 shows 1.
            ArrayList<MenuOption> options = new ArrayList();

            if(listType.equalsIgnoreCase("Homework"))
            {
                options.add(new MenuOption(R.drawable.ic_homework, "Homework", ""));
                options.add(new MenuOption(R.drawable.ic_test, "Test", ""));
                options.add(new MenuOption(R.drawable.ic_assignment, "Assignment", ""));
            }

            options.add(new MenuOption(R.drawable.add_event, "Save to Calender", ""));

            if(PrefUtils.getUserRole(context)!=2)
            {
                options.add(new MenuOption(R.drawable.ic_waiting, "Pending for approval", ""));
                options.add(new MenuOption(R.drawable.ic_approved, "Approved", ""));
                options.add(new MenuOption(R.drawable.ic_not_approved, "Not Approved", ""));
            }

            // init dialog
            OptionsDialogFragment optionsDialogFragment = new OptionsDialogFragment(context, options);
            optionsDialogFragment.show(fm, "");


        }
        // The super result is returned even after the dialog opens for item 1.
        return super.onOptionsItemSelected(item);
    }

    // load notices
    public void loadNotices()
    {
        // init params
        JsonObject params = new JsonObject();
        // The effective date is today for "ALL" and tomorrow for any other callFrom, formatted as
        // "MMM dd, yyyy".
        Calendar cal = Calendar.getInstance();
        if(!callFrom.equalsIgnoreCase("ALL"))
            cal.add(Calendar.DAY_OF_YEAR, 1);

        // get effective date
        String today = DateUtils.formatMillis("MMM dd, yyyy", cal.getTimeInMillis());

        params.addProperty("ChunkSize", "20");
        // The first request sends -1. Later requests send the work id of the last element of the
        // previous page.
        params.addProperty("ChunkStart", chunkStart);
        params.addProperty("DbCon", PrefUtils.getDbCon(context));
        params.addProperty("EffectiveDate", today);
        params.addProperty("EffectiveText", callFrom);
        params.addProperty("StudentId", studentId);
        params.addProperty("Entity", PrefUtils.getEntity(context));
        params.addProperty("EntityId", PrefUtils.getEntityId(context));


        // init api call
        Call<JsonObject> call = ApiClient.getClient(context).getService().getNotices(AppUtils.getAuthToken(getActivity()), params);
        // Retrofit on Android delivers both callbacks on the main thread, so they can touch views
        // and the dialog directly.
        call.enqueue(new Callback<JsonObject>()
        {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response)
            {
                // Once detached, its screen and dialog are gone: the reply is dropped.
                if (!isAdded()) return;
                // Paging opens again for the next scroll; a page in the reply decides it below.
                canLoadMore = true;
                // A non-2xx status or an empty body shows the HTTP message, and the list stays
                // unchanged.
                if(response.isSuccessful() && response.body() != null)
                {
                    // Status is compared without regard to case. Any other value shows the
                    // server's Message text.
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success"))
                    {
                        // A JSON null Notices field changes nothing apart from canLoadMore, which
                        // was already set back to true.
                        if (!response.body().get("Notices").isJsonNull())
                        {
                            // get the array object
                            JsonArray notices = response.body().getAsJsonArray("Notices");
                            // init Gson

                            GsonBuilder gsonBuilder = new GsonBuilder();
                            // Lenient parsing and BooleanTypeAdapter apply to every primitive
                            // boolean field of Notice during mapping.
                            gsonBuilder.setLenient();
                            gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                            Gson gson = gsonBuilder.create();
                            // init array list
                            ArrayList<Notice> result = new ArrayList<>();

                            if(notices.size()>0)
                            {
                                for (int i = 0; i < notices.size(); i++)
                                {
                                    Notice remarks = gson.fromJson(notices.get(i).getAsJsonObject(), Notice.class);

                                    result.add(remarks);
                                    // Only the value set for the last element counts. On the first
                                    // page (chunkStart -1), 7 notices leave canLoadMore false,
                                    // while 20 leave it true from the 10th onward. On any later
                                    // page it ends true.
                                    if (chunkStart == -1 && result.size() < 10)
                                        canLoadMore = false;
                                    else
                                        canLoadMore = true;


                                    // The cursor becomes the work id of the page's last element,
                                    // which the next request sends as ChunkStart.
                                    if(i==notices.size()-1)
                                        chunkStart = remarks.getWorkId();
                                }

                                // The adapter is given only this page's list.
                                previousNoticeAdapter.setItems(result);
                                previousNoticeAdapter.notifyDataSetChanged();
                            }
                            else
                            {
                                // An empty page stops paging. The empty-state layout replaces the
                                // list only if no page was loaded before, which means chunkStart
                                // is still -1.
                                canLoadMore = false;
                                if(chunkStart==-1)
                                {
                                    mLayoutNoRecord.setVisibility(View.VISIBLE);
                                    mRecyclerView.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                    else
                        Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                }
                else
                    Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();

                // Reached on every path through onResponse after the isAdded check, so the dialog
                // shown before the request is closed.
                if(loadingDialog!=null)
                    loadingDialog.dismiss(context);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable throwable)
            {
                // Same detach guard as onResponse. Setting canLoadMore back lets the next scroll
                // retry after a network failure.
                if (!isAdded()) return;
                canLoadMore = true;
                Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();

                if(loadingDialog!=null)
                    loadingDialog.dismiss(context);
            }
        });
    }

    // load homework
    public void loadHomeworks()
    {
        // init params
        JsonObject params = new JsonObject();
        Calendar cal = Calendar.getInstance();
        if(!callFrom.equalsIgnoreCase("ALL"))
            cal.add(Calendar.DAY_OF_YEAR, 1);

        // get effective date
        String today = DateUtils.formatMillis("MMM dd, yyyy", cal.getTimeInMillis());

        // Same request shape as loadNotices, except that ChunkSize is a number here and EntityId
        // comes from the homework-specific preference.
        params.addProperty("ChunkSize", 20);
        params.addProperty("ChunkStart", chunkStart);
        params.addProperty("DbCon", PrefUtils.getDbCon(context));
        params.addProperty("EffectiveDate", today);
        params.addProperty("EffectiveText", callFrom);
        params.addProperty("StudentId", studentId);
        params.addProperty("Entity", PrefUtils.getEntity(context));
        params.addProperty("EntityId", PrefUtils.getHomeworkEntityId(context));

        // init api call
        Call<JsonObject> call = ApiClient.getClient(context).getService().getHomeworks(AppUtils.getAuthToken(getActivity()), params);
        call.enqueue(new Callback<JsonObject>()
        {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response)
            {
                if (!isAdded()) return;
                canLoadMore = true;
                if(response.isSuccessful() && response.body() != null)
                {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success"))
                    {
                        // A JSON null Works field leaves the list as it is.
                        if (!response.body().get("Works").isJsonNull())
                        {
                            // get the array object
                            JsonArray works = response.body().getAsJsonArray("Works");
                            // init Gson

                            GsonBuilder gsonBuilder = new GsonBuilder();
                            gsonBuilder.setLenient();
                            gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());

                            Gson gson = gsonBuilder.create();
                            // init array list
                            ArrayList<HomeworkItem> result = new ArrayList<>();

                            if(works.size()>0)
                            {
                                for (int i = 0; i < works.size(); i++)
                                {
                                    HomeworkItem workItem = gson.fromJson(works.get(i).getAsJsonObject(), HomeworkItem.class);
                                    result.add(workItem);
                                    // Same end-of-list rule as for notices: a first page with
                                    // fewer than 10 works stops paging.
                                    if (chunkStart == -1 && result.size() < 10)
                                        canLoadMore = false;
                                    else
                                        canLoadMore = true;

                                    // The cursor for the next page is the last work's id.
                                    if(i==works.size()-1)
                                        chunkStart = workItem.getWorkId();
                                }

                                previousWorkAdapter.setItems(result);
                                previousWorkAdapter.notifyDataSetChanged();
                            }
                            else
                            {
                                // An empty page stops paging, and the empty-state view appears
                                // only when nothing was loaded before.
                                canLoadMore = false;
                                if(chunkStart==-1)
                                {
                                    mLayoutNoRecord.setVisibility(View.VISIBLE);
                                    mRecyclerView.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                    else
                        Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                }
                else
                    Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();

                if(loadingDialog!=null)
                    loadingDialog.dismiss(context);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable throwable)
            {
                if (!isAdded()) return;
                // Paging is reopened so that a later scroll can retry the failed page.
                canLoadMore = true;
                Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();

                if(loadingDialog!=null)
                    loadingDialog.dismiss(context);
            }
        });
    }
}
