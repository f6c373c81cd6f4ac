/*
 * Shows a paged list of notices fetched from a remote service and opens a detail screen or an add
 * screen from it. onCreateView reads the arguments, builds the list and makes the first request;
 * the scroll listener and onActivityResult make later requests by repeating the same choice of
 * three loaders. All three loaders share chunkStart as a paging cursor and hasMoreRecords as a
 * gate that is closed before a scroll request and reopened by every callback. The progress dialog
 * is shown before a request and hidden in each callback that runs while the fragment is still
 * added.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenbevel.R;
import com.zenbevel.adapter.BooleanTypeAdapter;
import com.zenbevel.adapter.PreviousNoticeAdapter;
import com.zenbevel.api.ApiClient;
import com.zenbevel.model.MenuOption;
import com.zenbevel.model.Notice;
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

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PreviousNoticeFragment extends Fragment {

    /**
     * ButterKnife.bind in onCreateView fills these four views, so they are unset until that call
     * and setupRecyclerView must run after it.
     */
    @BindView(R.id.list_recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.text_view_empty)
    TextView mTxtEmpty;

    @BindView(R.id.image_view_animation)
    ImageView mImgHW;

    /**
     * Shown in place of the list only when the first page comes back empty.
     */
    @BindView(R.id.empty_layout)
    RelativeLayout mLayoutNoRecord;

    /**
     * Created in setupRecyclerView. Each successful page is handed to setItems, and reset is
     * called before the list is rebuilt from the first page.
     */
    private PreviousNoticeAdapter adapter;
    /**
     * Only forwarded in the bundles for the add and detail screens; it plays no part in choosing a
     * loader.
     */
    private String teacherId;
    /**
     * When non-empty, every load goes through loadNoticesByParent, whatever the user type.
     */
    private String parentId;
    private int classId;
    private String className;
    private Context context;
    private LoadingDialog progressDialog;
    /**
     * getInt gives 0 when the argument is missing. It is sent as TeacherClassId by
     * loadNoticesForUser and forwarded to the add screen.
     */
    private int teacherClassId;
    /**
     * Written only by the click handler, which puts it in the detail bundle.
     */
    private String noticeDate;
    private String selectedDate;
    /**
     * Paging cursor sent as ChunkStart. -1 means the first page; after a non-empty page it holds
     * the WorkId of that page's last notice. For example, a page whose last notice has WorkId 512
     * makes the next request send ChunkStart 512.
     */
    private int chunkStart = -1;
    /**
     * Closed by onLoadMore before a request so that repeated scroll events do not start a second
     * request; the callbacks reopen it or close it for good from the page size.
     */
    private boolean hasMoreRecords = true;
    /**
     * Read from the extra_activity_from argument. The plus menu item appears only when both this
     * and isAdmin are true.
     */
    private boolean canAddNotice = false;
    private boolean isAdmin;
    /**
     * Gates the non-parent loading path in onCreateView, onLoadMore and onActivityResult.
     */
    private boolean shouldLoadNotices = true;
    /**
     * For user type 1, a non-null value is parsed as an int and loaded through loadNoticesForUser;
     * null sends the load to loadNotices, which uses the stored user id instead.
     */
    private String userTeacherId;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the dialog, toasts, preferences and API client used by the loaders and
        // callbacks.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected would not be invoked
        // for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses a dialog still showing from a pending request, so it does not outlive the view
        // it was opened over.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        ButterKnife.bind(this, view);
        setupRecyclerView();
        // Created before any loader runs, because the loaders and their callers call show on it.
        progressDialog = new LoadingDialog(context, "Please wait...");
        if (getArguments() != null) {
            // getInt gives 0 when the key is absent. The optional string and boolean arguments
            // keep their field defaults unless their key is present.
            classId = getArguments().getInt("ZenbeVel.intent.extra.CLASS_ID");
            className = getArguments().getString("ZenbeVel.intent.extra.CLASS_NAME");
            if (getArguments().containsKey("ZenbeVel.intent.extra.PARENT_ID"))
                parentId = getArguments().getString("ZenbeVel.intent.extra.PARENT_ID");
            if (getArguments().containsKey("ZenbeVel.intent.extra.TEACHER_ID"))
                teacherId = getArguments().getString("ZenbeVel.intent.extra.TEACHER_ID");
            if(getArguments().containsKey("ZenbeVel.intent.extra.USer_TEACHER_ID"))
                userTeacherId=getArguments().getString("ZenbeVel.intent.extra.USer_TEACHER_ID");
            if(getArguments().containsKey("ZenbeVel.intent.extra.is_admin"))
                isAdmin=getArguments().getBoolean("ZenbeVel.intent.extra.is_admin");
            if(getArguments().containsKey("extra_activity_from"))
                canAddNotice=getArguments().getBoolean("extra_activity_from");
            teacherClassId = getArguments().getInt("ZenbeVel.intent.extra.TEACHER_CLASS_ID");
        }
        // Source order: a parent id wins. Otherwise user type 1 without a user teacher id goes
        // through loadNotices, and everyone else loads by an id parsed as int. onLoadMore and onActivityResult
        // repeat this choice, so they must change together.
        if (!TextUtils.isEmpty(parentId)) {
            loadNoticesByParent(parentId);
        } else if (shouldLoadNotices) {
            if (NetworkUtils.isNetworkAvailable(context)) {
                // loadNotices and loadNoticesForUser do not show the dialog themselves, so the
                // caller shows it here. loadNoticesByParent shows its own.
                progressDialog.show();
                String userId;
                if (PrefUtils.getUserType(context) == 1) {
                    if (userTeacherId == null)
                    {
                        loadNotices();
                        return view;
                    } else
                        userId = userTeacherId;
                } else {
                    userId = PrefUtils.getUserId(context);
                }
                // Integer.parseInt throws NumberFormatException for a null or non-numeric id, and
                // nothing in this method catches it.
                loadNoticesForUser(Integer.parseInt(userId));
            } else {
                // No request is made here, so the list stays empty and no dialog is shown.
                Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            }
        }
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Item id 2 is the add action. onOptionsItemSelected matches on the same id.
        if(isAdmin && canAddNotice)
        {
            menu.add(Menu.NONE, 2, 2, "").setIcon(getResources().getDrawable(R.drawable.plus))
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        // Item id 1, in group 1, is always added and opens the options dialog.
        menu.add(1, 1, 1, "")
                .setIcon(R.drawable.info).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Opens the add screen with the class and teacher data this fragment received.
            case 2:
                Bundle bundle = new Bundle();
                bundle.putInt("ZenbeVel.intent.extra.CLASS_ID", classId);
                bundle.putBoolean("ZenbeVel.intent.extra.DATE", true);
                bundle.putBoolean("ZenbeVel.intent.extra.is_admin",canAddNotice);
                bundle.putString("ZenbeVel.intent.extra.frag_tag", NewNoticeFragment.TAG);
                bundle.putString("ZenbeVel.intent.extra.CLASS_NAME", className);
                bundle.putInt("ZenbeVel.intent.extra.TEACHER_CLASS_ID", teacherClassId);
                bundle.putString("ZenbeVel.intent.extra.TEACHER_ID", teacherId);
                // Request code 101. onActivityResult reloads only if the returned extras contain
                // AppUtils.KEY_REFRESH. The is_admin extra carries canAddNotice, not isAdmin.
                startActivityForResult(new Intent(context, FragmentHolderActivity.class).putExtras(bundle), 101);
                return true;
            case 1:
                // Requires context to be an androidx.appcompat.app.AppCompatActivity; any other host throws
                // ClassCastException here.
                FragmentManager fragmentManager = ((androidx.appcompat.app.AppCompatActivity) context).getSupportFragmentManager();
                ArrayList<MenuOption> menuOptions = new ArrayList<>();
                // Only a single option is offered in the dialog.
                menuOptions.add(new MenuOption(R.drawable.add_event, "Save to Calender", ""));
                OptionsDialogFragment optionsDialogFragment = new OptionsDialogFragment(context, menuOptions);
                optionsDialogFragment.show(fragmentManager, "");
                // The break leads to the final line, so this case returns the superclass result
                // instead of true.
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("SetTextI18n")
    private void setupRecyclerView() {
        // The list's size does not depend on its contents, so RecyclerView can skip some layout
        // work when items change.
        mRecyclerView.setHasFixedSize(true);
        adapter = new PreviousNoticeAdapter(context, new PreviousNoticeAdapter.NoticeClickListener() {
            @Override
            public void onItemClick(View view, Notice notice, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("ZenbeVel.intent.extra.TYPE", "NOTICE");
                bundle.putString(AppUtils.KEY_NOTICE_ID, notice.getNoticeId());
                // Runs of spaces are collapsed to one before the length test. A 10-character
                // MM/dd/yyyy value passes; a value of 19 characters or more is skipped and no DATE
                // extra is put.
                if (isShortText(notice.getNoticeDate().replaceAll(" +", " ")) && !TextUtils.isEmpty(notice.getNoticeDate())) {
                    noticeDate = DateUtils.formatDate("MMM dd, yyyy",
                            DateUtils.parseDate("MM/dd/yyyy", notice.getNoticeDate().replace("\"", "")));
                    bundle.putString("ZenbeVel.intent.extra.DATE", noticeDate);
                }
                // selectedDate is a field. When this check fails, the value left by an earlier
                // click does not linger: it is cleared first, so null is what gets sent.
                selectedDate = null;
                // Same 18-character limit as the notice date. Unlike that check, there is no
                // separate empty test here.
                if (isShortText(notice.getSelectedDate().replaceAll(" +", " ")))
                    selectedDate = DateUtils.formatDate("MMM dd, yyyy",
                            DateUtils.parseDate("MM/dd/yyyy", notice.getSelectedDate().replace("\"", "")));
                bundle.putString("ZenbeVel.intent.extra.SELECTED_DATE", selectedDate);
                bundle.putString("ZenbeVel.intent.extra.DESCRIPTION", notice.getDescription());
                bundle.putString("ZenbeVel.intent.extra.CALL_FROM", PreviousNoticeFragment.class.getSimpleName());
                bundle.putParcelableArrayList("ZenbeVel.intent.extra.IMAGES", notice.getImages());
                bundle.putString("extra_entity_for", notice.getEntityFor());
                bundle.putBoolean("ZenbeVel.intent.extra.enable_comment", notice.isCommentEnabled());
                bundle.putBoolean("ZenbeVel.intent.extra.is_solution", false);
                bundle.putBoolean("ZenbeVel.intent.extra.is_admin",isAdmin);
                bundle.putParcelableArrayList(AppUtils.KEY_ATTACHMENTS, notice.getAttachments());
                bundle.putString("extra_entity_for", notice.getEntityFor());
                bundle.putString("ZenbeVel.intent.extra.TEACHER_ID", teacherId);
                bundle.putBoolean("ZenbeVel.intent.extra.is_delete", true);
                bundle.putInt("ZenbeVel.intent.extra.WORK_ID", notice.getWorkId());
                // APPROVAL_STATUS is true only for user type 1.
                if (PrefUtils.getUserType(context) == 1) {
                    bundle.putBoolean("ZenbeVel.intent.extra.APPROVAL_STATUS", true);
                } else {
                    bundle.putBoolean("ZenbeVel.intent.extra.APPROVAL_STATUS", false);
                }
                // Request code 102. When this returns RESULT_OK, onActivityResult reloads from the first page.
                startActivityForResult(new Intent(context, ViewDetailsActivity.class).putExtras(bundle), 102);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        // mutate gives this drawable its own state, so the tint below does not change other
        // drawables made from the same resource.
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.notice).getConstantState().newDrawable().mutate();
        // MULTIPLY scales each pixel's colour channels by the tint, which darkens the icon toward
        // that colour.
        drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#97afc3"), PorterDuff.Mode.MULTIPLY));
        mImgHW.setBackground(drawable);
        // Text for the empty layout shown when the first page has no notices.
        mTxtEmpty.setText("Notice not found.");
        mRecyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (hasMoreRecords) {
                    hasMoreRecords = false;
                    // Picks the loader with the same rules as onCreateView, so the next page comes
                    // from the same endpoint and cursor as the first.
                    if (!TextUtils.isEmpty(parentId)) {
                        loadNoticesByParent(parentId);
                    } else if (shouldLoadNotices) {
                        if (NetworkUtils.isNetworkAvailable(context)) {
                            progressDialog.show();
                            String userId;
                            if (PrefUtils.getUserType(context) == 1) {
                                if (userTeacherId == null) {
                                    loadNotices();
                                    return;
                                }
                                userId = userTeacherId;
                            } else
                                userId = PrefUtils.getUserId(context);
                            loadNoticesForUser(Integer.parseInt(userId));
                        } else {
                            // No request went out, so the gate is reopened and a later scroll can
                            // retry.
                            hasMoreRecords = true;
                            Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    /**
     * Sends DbCon, the stored UserId, ChunkSize 20 and the current cursor. It sends no
     * TeacherClassId and does not show the dialog; its callers do that.
     */
    private void loadNotices() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("DbCon", PrefUtils.getDbCon(context));
        jsonObject.addProperty("UserId", PrefUtils.getUserId(context));
        jsonObject.addProperty("ChunkSize", 20);
        jsonObject.addProperty("ChunkStart", chunkStart);
        // Retrofit runs the request asynchronously and delivers both callbacks on the main thread,
        // where they update the views and the shared paging fields.
        ApiClient.getInstance(context).getService().getNotices(AppUtils.getAuthToken(getActivity()), jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Once detached, its screen and dialog are gone: the reply is dropped.
                if (!isAdded()) return;
                // Paging opens again for the next scroll; a page in the reply decides it below.
                hasMoreRecords = true;
                if (response.isSuccessful() && response.body() != null) {
                    // Status is compared without regard to case. Any other status shows the
                    // reply's Message as a toast.
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        // A JSON null for ShowNotices skips the list update, and only the dialog
                        // is hidden.
                        if (!response.body().get("ShowNotices").isJsonNull()) {
                            try {
                                JsonArray jsonArray = response.body().getAsJsonArray("ShowNotices");
                                // Lenient parsing, with BooleanTypeAdapter registered for
                                // primitive boolean fields, is used to turn each element into a
                                // Notice.
                                GsonBuilder builder = new GsonBuilder();
                                builder.setLenient();
                                builder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                Gson gson = builder.create();
                                ArrayList<Notice> notices = new ArrayList<>();
                                if (jsonArray.size() > 0) {
                                    for (int i = 0; i < jsonArray.size(); i++) {
                                        Notice notice = gson.fromJson(jsonArray.get(i).getAsJsonObject(), Notice.class);
                                        notices.add(notice);
                                        // The test uses the cursor as it was before this page,
                                        // because chunkStart changes only on the last pass. A
                                        // first page of 7 stops paging; a first page of 20 keeps
                                        // it open; a later page of 7 keeps it open, and the next
                                        // request's empty reply closes it.
                                        if (chunkStart == -1 && jsonArray.size() < 10)
                                            hasMoreRecords = false;
                                        else
                                            hasMoreRecords = true;
                                        // The last notice's WorkId becomes the cursor for the next
                                        // request.
                                        if (i == jsonArray.size() - 1)
                                            chunkStart = notice.getWorkId();
                                    }
                                    // Unlike loadNoticesForUser, this method does not call reset
                                    // itself. onActivityResult resets the adapter before each
                                    // reload that uses it.
                                    adapter.setItems(notices);
                                    adapter.notifyDataSetChanged();
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                    mLayoutNoRecord.setVisibility(View.GONE);
                                } else {
                                    // An empty page ends paging. The empty layout replaces the
                                    // list only when this was the first page, so a list already on
                                    // screen stays visible.
                                    hasMoreRecords = false;
                                    if (chunkStart == -1) {
                                        mLayoutNoRecord.setVisibility(View.VISIBLE);
                                        mRecyclerView.setVisibility(View.GONE);
                                    }
                                }
                            } catch (Exception e) {
                                // A parse failure is only printed. The dialog is still hidden,
                                // because hiding happens after this try block.
                                e.printStackTrace();
                            }
                        }
                    } else
                        Toast.makeText(context,response.body().get("Message").getAsString(),Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(context,response.message(),Toast.LENGTH_SHORT).show();
                // Runs after every branch of a reply, whether it succeeded, failed or could not be
                // parsed.
                if (progressDialog != null)
                    progressDialog.hide(context);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (!isAdded()) return;
                // A failure reopens the gate and leaves the cursor unchanged, so the next scroll
                // asks for the same page again.
                hasMoreRecords = true;
                Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null)
                    progressDialog.hide(context);
            }
        });
    }

    /**
     * Like loadNotices, but it also sends TeacherClassId and uses the given id as UserId. The
     * caller has to show the dialog.
     */
    private void loadNoticesForUser(int selectedId) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("DbCon", PrefUtils.getDbCon(context));
        jsonObject.addProperty("TeacherClassId", teacherClassId);
        jsonObject.addProperty("UserId", selectedId);
        jsonObject.addProperty("ChunkSize", 20);
        jsonObject.addProperty("ChunkStart", chunkStart);
        ApiClient.getInstance(context).getService().getNoticesForUser(AppUtils.getAuthToken(getActivity()), jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!isAdded()) return;
                hasMoreRecords = true;
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        if (!response.body().get("ShowNotices").isJsonNull()) {
                            JsonArray jsonArray = response.body().getAsJsonArray("ShowNotices");
                            GsonBuilder builder = new GsonBuilder();
                            builder.setLenient();
                            builder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                            Gson gson = builder.create();
                            ArrayList<Notice> notices = new ArrayList<>();
                            if (jsonArray.size() > 0) {
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    Notice notice = gson.fromJson(jsonArray.get(i).getAsJsonObject(), Notice.class);
                                    notices.add(notice);
                                    if (chunkStart == -1 && jsonArray.size() < 10)
                                        hasMoreRecords = false;
                                    else
                                        hasMoreRecords = true;
                                    if (i == jsonArray.size() - 1)
                                        chunkStart = notice.getWorkId();
                                }
                                if (chunkStart == -1)
                                    adapter.reset();
                                // Same page handling as in loadNotices, but this method has no try
                                // block around the parsing.
                                adapter.setItems(notices);
                                adapter.notifyDataSetChanged();
                                mLayoutNoRecord.setVisibility(View.GONE);
                                mRecyclerView.setVisibility(View.VISIBLE);
                            } else {
                                hasMoreRecords = false;
                                if (chunkStart == -1) {
                                    mLayoutNoRecord.setVisibility(View.VISIBLE);
                                    mRecyclerView.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else
                        Toast.makeText(context,response.body().get("Message").getAsString(),Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(context,response.message(),Toast.LENGTH_SHORT).show();
                if (progressDialog != null)
                    progressDialog.hide(context);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (!isAdded()) return;
                hasMoreRecords = true;
                Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null)
                    progressDialog.hide(context);
            }
        });
    }

    /**
     * Unlike the other two loaders, this one checks the network and shows the dialog itself, so
     * callers only pass the id.
     */
    private void loadNoticesByParent(String parentId) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            progressDialog.show();
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("DbCon", PrefUtils.getDbCon(context));
            jsonObject.addProperty("Id", parentId);
            // The parent path always sends user type 2, along with the stored entity and entity
            // id.
            jsonObject.addProperty("UserTypeId", 2);
            jsonObject.addProperty("ChunkSize", 20);
            jsonObject.addProperty("ChunkStart", chunkStart);
            jsonObject.addProperty("Entity", PrefUtils.getEntity(context));
            jsonObject.addProperty("EntityId", PrefUtils.getEntityId(context));
            ApiClient.getInstance(context).getService().getNoticesByParent(AppUtils.getAuthToken(getActivity()), jsonObject).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (!isAdded()) return;
                    hasMoreRecords = true;
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                            if (!response.body().get("ShowNotices").isJsonNull()) {
                                JsonArray jsonArray = response.body().getAsJsonArray("ShowNotices");
                                GsonBuilder builder = new GsonBuilder();
                                builder.setLenient();
                                builder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                Gson gson = builder.create();
                                ArrayList<Notice> notices = new ArrayList<>();
                                if (jsonArray.size() > 0) {
                                    for (int i = 0; i < jsonArray.size(); i++) {
                                        Notice notice = gson.fromJson(jsonArray.get(i).getAsJsonObject(), Notice.class);
                                        notices.add(notice);
                                        if (chunkStart == -1 && jsonArray.size() < 10)
                                            hasMoreRecords = false;
                                        else
                                            hasMoreRecords = true;
                                        if (i == jsonArray.size() - 1)
                                            chunkStart = notice.getWorkId();
                                    }
                                    adapter.setItems(notices);
                                    adapter.notifyDataSetChanged();
                                    mLayoutNoRecord.setVisibility(View.GONE);
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                } else {
                                    hasMoreRecords = false;
                                    if (chunkStart == -1) {
                                        mLayoutNoRecord.setVisibility(View.VISIBLE);
                                        mRecyclerView.setVisibility(View.GONE);
                                    }
                                }
                            }
                        } else
                            Toast.makeText(context,response.body().get("Message").getAsString(),Toast.LENGTH_SHORT).show();
                    }
                    else
                        Toast.makeText(context,response.message(),Toast.LENGTH_SHORT).show();
                    if (progressDialog != null)
                        progressDialog.hide(context);
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (!isAdded()) return;
                    hasMoreRecords = true;
                    Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                    if (progressDialog != null)
                        progressDialog.hide(context);
                }
            });
        } else {
            // No request went out, so the next scroll may try again.
            hasMoreRecords = true;
            Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true when the text has at most 18 characters: length 18 gives true and 19 gives
     * false. A null argument throws.
     */
    private boolean isShortText(String text) {
        if (text.length() <= 18) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // context is held from onAttach until this point and is null afterwards.
        context = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every exception in this handler is printed and then swallowed, including a parse failure
        // or missing result data.
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // Result of the add screen. The result code is not checked; only the refresh key in
            // the extras decides whether to reload.
            if (requestCode == 101) {
                // A null data or extras throws here, the catch below takes it, and the list is not
                // reloaded.
                if (!data.getExtras().containsKey(AppUtils.KEY_REFRESH))
                    return;
                if (!TextUtils.isEmpty(parentId)) {
                    // Each branch resets the cursor and the adapter before loading, so the list is
                    // rebuilt from the first page instead of being added to.
                    chunkStart = -1;
                    adapter.reset();
                    loadNoticesByParent(parentId);
                } else if (shouldLoadNotices) {
                    // Without a network, the cursor and the adapter are left as they were and only
                    // a toast is shown.
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        progressDialog.show();
                        String userId;
                        if (PrefUtils.getUserType(context) != 1)
                        {
                            userId = PrefUtils.getUserId(context);
                            chunkStart = -1;
                            adapter.reset();
                            loadNoticesForUser(Integer.parseInt(userId));
                        }
                        else {
                            if (userTeacherId==null) {
                                chunkStart = -1;
                                adapter.reset();
                                loadNotices();
                            } else
                            {
                                chunkStart = -1;
                                adapter.reset();
                                loadNoticesForUser(Integer.parseInt(userTeacherId));
                            }
                        }
                    } else
                        Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
                // The reset comes before the network check. Without a network, the list stays
                // reset and only a toast is shown.
                chunkStart = -1;
                adapter.reset();
                if (!TextUtils.isEmpty(parentId))
                    loadNoticesByParent(parentId);
                else if (NetworkUtils.isNetworkAvailable(context)) {
                    progressDialog.show();
                    String userId;
                    if (PrefUtils.getUserType(context) != 1)
                        userId = PrefUtils.getUserId(context);
                    else {
                        if (userTeacherId==null)
                        {
                            // loadNotices sends the stored user id, not userTeacherId, and the
                            // return skips the int parsing below.
                            loadNotices();
                            return;
                        } else
                            userId=userTeacherId;
                    }
                    loadNoticesForUser(Integer.parseInt(userId));
                } else
                    Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
