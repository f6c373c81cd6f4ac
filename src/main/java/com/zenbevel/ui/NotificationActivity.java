/*
 * Shows the user's notifications in a paged list. The list is fetched 20 at a time and narrowed by
 * a category from the options menu and a read status from a filter dialog. Every filter change
 * resets the paging cursor, clears the adapter and calls loadNotifications again, and scrolling
 * near the end calls it for the next chunk. loadNotifications posts the cursor, filters and user
 * identity, then appends the parsed items and updates the cursor and the more-records flag that
 * the scroll listener reads. Tapping an item marks it read on the server if needed and opens a
 * screen chosen by the item's type id.
 */
package com.zenbevel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenbevel.Fragment.PreviousWarningCardFragment;
import com.zenbevel.Fragment.StudentAttendanceCalendarFargment;
import com.zenbevel.R;
import com.zenbevel.adapter.BooleanTypeAdapter;
import com.zenbevel.adapter.NotificationAdapter;
import com.zenbevel.api.ApiClient;
import com.zenbevel.dialog.NotificationFilterDialog;
import com.zenbevel.model.NotificationItem;
import com.zenbevel.utils.AppUtils;
import com.zenbevel.utils.EndlessScrollListener;
import com.zenbevel.utils.LoadingDialog;
import com.zenbevel.utils.PrefUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import core.base.ui.BaseActivity;
import core.network.NetworkUtils;

public class NotificationActivity extends BaseActivity {
    @BindView(R.id.relative_no_record)
    RelativeLayout mLayoutNoRecord;
    @BindView(R.id.recyclerNotification)
    RecyclerView mRecyclerNotification;

    /**
     * Shown when a chunk request starts and dismissed in every callback of both network requests.
     */
    private LoadingDialog progressDialog;
    private NotificationAdapter adapter;
    /**
     * Paging cursor sent as ChunkStart. -1 asks for the first chunk; after that it holds the id of
     * the last item received, so the next request continues after it. Every filter change puts it
     * back to -1.
     */
    private int lastChunkStart = -1;
    /**
     * Category sent as CategoryId. The All menu item sets -1 and the other category items set 1 to
     * 4.
     */
    private int categoryId = -1;
    /**
     * Guards the scroll listener. It is cleared before each scroll-triggered load and set true
     * again only when a response holds a full chunk of 20, so a short or empty chunk stops further
     * paging until a later response sets it again.
     */
    private boolean hasMoreRecords = true;
    /**
     * Read-status filter sent as StatusId. The filter dialog changes it, and the toolbar titles
     * name 0 as unread, 1 as read and -1 as all.
     */
    private int statusId = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notification;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);

        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // This title matches the starting statusId of 0.
            getSupportActionBar().setTitle("Notifications(Unread)");
        }

        // Created before setupRecyclerView because that method ends by calling loadNotifications,
        // which shows this dialog.
        progressDialog = new LoadingDialog(this, "Please wait...");
        setupRecyclerView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_notification_categories, menu);
        // Returning true lets the category menu be displayed.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The up arrow closes the screen.
            case android.R.id.home:
                finish();
                break;
            // Each category item sets categoryId, resets the cursor to -1 and empties the adapter
            // before reloading, so the new first chunk is not appended to items of the previous
            // category.
            case R.id.action_all:
                categoryId = -1;
                lastChunkStart = -1;
                adapter.clearItems();
                loadNotifications();
                break;
            case R.id.action_messages:
                categoryId = 3;
                lastChunkStart = -1;
                adapter.clearItems();
                loadNotifications();
                break;
            case R.id.action_cards:
                categoryId = 1;
                lastChunkStart = -1;
                adapter.clearItems();
                loadNotifications();
                break;
            case R.id.action_leave:
                categoryId = 2;
                lastChunkStart = -1;
                adapter.clearItems();
                loadNotifications();
                break;
            case R.id.action_other:
                categoryId = 4;
                lastChunkStart = -1;
                adapter.clearItems();
                loadNotifications();
                break;
        }
        // The superclass result is returned for every item, including the ones handled above.
        return super.onOptionsItemSelected(item);
    }

    private void setupRecyclerView() {
        // Items are routed by the type id of their detail. Ids not listed in the switch, such as 6
        // or 34, only mark the item read and open nothing.
        adapter = new NotificationAdapter(new NotificationAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, NotificationItem model, int position, boolean deleteItem) {
                // Already-read items skip the server call. The mark-read request runs in the
                // background while the next screen opens.
                if (!model.isRead()) {
                    markAsRead(model);
                }

                // Open the screen that matches the notification type
                Intent intent = null;
                switch (model.getDetail().getTypeId()) {
                    // Types 1 and 2 open the same card screen and differ only in the card type
                    // extra, W or A.
                    case 1:
                        intent = new Intent(NotificationActivity.this, WarningCardDetailActivity.class);
                        intent.putExtra("ZenbeVel.intent.extra.card_type", "W");
                        intent.putExtra("ZenbeVel.intent.extra.CALL_FROM", AppUtils.FROM_NOTIFICATION);
                        intent.putExtra("ZenbeVel.intent.extra.ID", model.getDetail().getReferenceId());
                        break;
                    case 2:
                        intent = new Intent(NotificationActivity.this, WarningCardDetailActivity.class);
                        intent.putExtra("ZenbeVel.intent.extra.card_type", "A");
                        intent.putExtra("ZenbeVel.intent.extra.CALL_FROM", AppUtils.FROM_NOTIFICATION);
                        intent.putExtra("ZenbeVel.intent.extra.ID", model.getDetail().getReferenceId());
                        break;
                    case 3:
                        // Types 3 and 4 load different fragments by tag in FragmentHolderActivity,
                        // passing the reference id as STUDENT_ID.
                        intent = new Intent(NotificationActivity.this, FragmentHolderActivity.class);
                        intent.putExtra("ZenbeVel.intent.extra.frag_tag", "StudentLeaveFragment");
                        intent.putExtra("ZenbeVel.intent.extra.STUDENT_ID", model.getDetail().getReferenceId());
                        intent.putExtra("extra_activity_from", AppUtils.FROM_NOTIFICATION);
                        break;
                    case 4:
                        intent = new Intent(NotificationActivity.this, FragmentHolderActivity.class);
                        intent.putExtra("ZenbeVel.intent.extra.frag_tag", "TeacherLeaveFragment");
                        intent.putExtra("ZenbeVel.intent.extra.STUDENT_ID", model.getDetail().getReferenceId());
                        intent.putExtra("extra_activity_from", AppUtils.FROM_NOTIFICATION);
                        break;
                    case 5:
                        intent = new Intent(NotificationActivity.this, AdminNoteCommentActivity.class);
                        intent.putExtra("ZenbeVel.intent.extra.CALL_FROM", AppUtils.FROM_NOTIFICATION);
                        // This case passes the reference id as a string, whereas the other cases
                        // put it in unconverted.
                        intent.putExtra("ZenbeVel.intent.extra.STUDENT_ID",
                                String.valueOf(model.getDetail().getReferenceId()));
                        break;
                    case 7:
                    case 8:
                    case 16:
                    case 17:
                    case 18:
                    case 24:
                    case 25:
                        // Seven type ids share the details screen, with CALL_FROM set to Notice.
                        intent = new Intent(NotificationActivity.this, ViewDetailsActivity.class);
                        intent.putExtra("ZenbeVel.intent.extra.ID", model.getDetail().getReferenceId());
                        String s = "Notice";
                        intent.putExtra("ZenbeVel.intent.extra.CALL_FROM", s);
                        break;
                    case 9:
                    case 10:
                    case 11:
                        // These types start the leave list directly and leave intent null, so the
                        // check after the switch starts nothing more.
                        startActivity(new Intent(NotificationActivity.this, LeaveApplicationsActivity.class));
                        break;
                    case 12:
                        intent = new Intent(NotificationActivity.this, FragmentHolderActivity.class);
                        intent.putExtra("ZenbeVel.intent.extra.frag_tag", PreviousWarningCardFragment.PREVIOUS_WARNING_TAG);
                        intent.putExtra("ZenbeVel.intent.extra.card_type", "W");
                        // Types 12 and 13 send the student id stored in preferences, not the
                        // item's reference id.
                        intent.putExtra("ZenbeVel.intent.extra.STUDENT_ID", PrefUtils.getStudentId(NotificationActivity.this));
                        intent.putExtra("ZenbeVel.intent.extra.CALL_FROM", "Student");
                        break;
                    case 13:
                        intent = new Intent(NotificationActivity.this, FragmentHolderActivity.class);
                        intent.putExtra("ZenbeVel.intent.extra.frag_tag", PreviousWarningCardFragment.PREVIOUS_WARNING_TAG);
                        intent.putExtra("ZenbeVel.intent.extra.STUDENT_ID", PrefUtils.getStudentId(NotificationActivity.this));
                        intent.putExtra("ZenbeVel.intent.extra.card_type", "A");
                        intent.putExtra("ZenbeVel.intent.extra.CALL_FROM", "Student");
                        break;
                    case 14:
                        intent = new Intent(NotificationActivity.this, AdminNoteCommentActivity.class)
                                .putExtra("ZenbeVel.intent.extra.STUDENT_ID", PrefUtils.getStudentId(NotificationActivity.this))
                                .putExtra("ZenbeVel.intent.extra.PARENT_ID", PrefUtils.getParentId(NotificationActivity.this));
                        break;
                    case 15:
                        intent = new Intent(NotificationActivity.this, FragmentHolderActivity.class);
                        intent.putExtra("ZenbeVel.intent.extra.frag_tag", StudentAttendanceCalendarFargment.ATTENDANCE_TAG);
                        // The stored student id is converted to an int here; Integer.parseInt
                        // throws NumberFormatException if the value is not a decimal number.
                        intent.putExtra("ZenbeVel.intent.extra.STUDENT_ID",
                                Integer.parseInt(PrefUtils.getStudentId(NotificationActivity.this)));
                        intent.putExtra("ZenbeVel.intent.extra.name", "Attendance");
                        break;
                    case 19:
                    case 20:
                        intent = new Intent(NotificationActivity.this, LeaveApplicationsActivity.class);
                        startActivity(intent);
                        // Clearing intent after starting it keeps the shared startActivity below
                        // from opening the screen a second time.
                        intent = null;
                        break;
                    case 21:
                        intent = new Intent(NotificationActivity.this, FragmentHolderActivity.class);
                        intent.putExtra("ZenbeVel.intent.extra.frag_tag", PreviousWarningCardFragment.PREVIOUS_WARNING_TAG);
                        intent.putExtra("ZenbeVel.intent.extra.card_type", "W");
                        // Types 21 and 22 pass the stored user id as TEACHER_ID with CALL_FROM
                        // Teacher, instead of a student id.
                        intent.putExtra("ZenbeVel.intent.extra.TEACHER_ID", PrefUtils.getUserId(NotificationActivity.this));
                        intent.putExtra("ZenbeVel.intent.extra.CALL_FROM", "Teacher");
                        break;
                    case 22:
                        intent = new Intent(NotificationActivity.this, FragmentHolderActivity.class);
                        intent.putExtra("ZenbeVel.intent.extra.frag_tag", PreviousWarningCardFragment.PREVIOUS_WARNING_TAG);
                        intent.putExtra("ZenbeVel.intent.extra.card_type", "A");
                        intent.putExtra("ZenbeVel.intent.extra.TEACHER_ID", PrefUtils.getUserId(NotificationActivity.this));
                        intent.putExtra("ZenbeVel.intent.extra.CALL_FROM", "Teacher");
                        break;
                    case 23:
                        intent = new Intent(NotificationActivity.this, NoticeDashboardTabActivity.class);
                        break;
                    case 26:
                    case 27:
                        intent = new Intent(NotificationActivity.this, AppointmentListActivity.class);
                        break;
                    case 28:
                    case 30:
                        // Types 28, 30 and 33 open the details screen with CALL_FROM Work. Type 29
                        // sends lower-case work plus an extra_activity_from marker.
                        intent = new Intent(NotificationActivity.this, ViewDetailsActivity.class);
                        intent.putExtra("ZenbeVel.intent.extra.ID", model.getDetail().getReferenceId());
                        intent.putExtra("ZenbeVel.intent.extra.CALL_FROM", "Work");
                        break;
                    case 29:
                        intent = new Intent(NotificationActivity.this, ViewDetailsActivity.class);
                        intent.putExtra("extra_activity_from", "Notification");
                        intent.putExtra("ZenbeVel.intent.extra.ID", model.getDetail().getReferenceId());
                        intent.putExtra("ZenbeVel.intent.extra.CALL_FROM",
                                "work");
                        break;
                    case 31:
                        intent = new Intent(NotificationActivity.this, VideoActivity.class);
                        // The video screen gets the detail's extra value as its video id and the
                        // reference id as ID.
                        intent.putExtra("con_is_video_id", model.getDetail().getExtraValue());
                        intent.putExtra("ZenbeVel.intent.extra.ID", model.getDetail().getReferenceId());
                        intent.putExtra("ZenbeVel.intent.extra.IS_SCHOOL_VIDEO", true);
                        break;
                    case 32:
                        intent = new Intent(NotificationActivity.this, SubmitHomeworkActivity.class);
                        intent.putExtra("ZenbeVel.intent.extra.WORK_ID", model.getDetail().getReferenceId());
                        intent.putExtra("ZenbeVel.intent.extra.STUDENT_ID",
                                Integer.parseInt(model.getDetail().getExtraValue()));
                        break;
                    case 33:
                        intent = new Intent(NotificationActivity.this, ViewDetailsActivity.class);
                        intent.putExtra("ZenbeVel.intent.extra.CALL_FROM", "Work");
                        intent.putExtra("ZenbeVel.intent.extra.ID", model.getDetail().getReferenceId());
                        break;
                    case 35:
                        intent = new Intent(NotificationActivity.this, SubmitHomeworkActivity.class);
                        intent.putExtra("ZenbeVel.intent.extra.WORK_ID", model.getDetail().getReferenceId());
                        break;
                }
                // Only cases that built an intent and did not start it themselves reach this
                // launch.
                if (intent != null)
                    startActivity(intent);
            }
        });

        // A vertical list that is not reversed, so the newest chunk appears at the bottom.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerNotification.setLayoutManager(layoutManager);
        mRecyclerNotification.setAdapter(adapter);
        mRecyclerNotification.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Clearing the flag before loading stops the listener from sending the same chunk
                // again while this request is pending. The response restores the flag.
                if (hasMoreRecords) {
                    hasMoreRecords = false;
                    loadNotifications();
                }
            }
        });

        // The first chunk is requested once the adapter is attached, with lastChunkStart still -1.
        loadNotifications();
    }

    private void loadNotifications() {
        // When offline, no request is made and the dialog is not shown. The cursor and list stay
        // as they were, and hasMoreRecords stays false if a scroll cleared it.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        progressDialog.show();

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("DbCon", PrefUtils.getDbName(this));
        // Parents send their own id, user type 1 sends -1, everyone else the user id
        jsonObject.addProperty("UserId", PrefUtils.getUserTypeId(this) == 2 ?
                PrefUtils.getParentId(this) : PrefUtils.getUserTypeId(this) == 1 ?
                "-1" : PrefUtils.getUserId(this));
        jsonObject.addProperty("UserTypeId", PrefUtils.getUserTypeId(this));
        // ChunkSize 20 must match the full-chunk test in the response handler, which decides
        // whether more pages exist.
        jsonObject.addProperty("ChunkSize", 20);
        jsonObject.addProperty("ChunkStart", lastChunkStart);
        jsonObject.addProperty("StatusId", statusId);
        jsonObject.addProperty("CategoryId", categoryId);

        ApiClient.getInstance(this).getApiService()
                .getNotifications(AppUtils.getToken(this), jsonObject)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // A failed HTTP status or an empty body shows the HTTP message. Otherwise
                        // the Status field decides between reading data and showing the server's
                        // Message.
                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                                // A JSON null array changes neither the list nor the flags.
                                if (!response.body().get("RetreiveNotification").isJsonNull()) {
                                    JsonArray array = response.body().getAsJsonArray("RetreiveNotification");
                                    // Lenient parsing, with BooleanTypeAdapter registered for
                                    // primitive boolean, so every boolean field of
                                    // NotificationItem is read through that adapter.
                                    GsonBuilder builder = new GsonBuilder();
                                    builder.setLenient();
                                    builder.registerTypeAdapter(boolean.class,
                                            new BooleanTypeAdapter());
                                    Gson gson = builder.create();

                                    ArrayList<NotificationItem> list = new ArrayList<>();
                                    if (array.size() > 0) {
                                        for (int i = 0; i < array.size(); i++) {
                                            NotificationItem model = gson
                                                    .fromJson(array.get(i).getAsJsonObject(),
                                                            NotificationItem.class);
                                            list.add(model);

                                            // The id of the last item is where the next chunk starts
                                            if (i == array.size() - 1)
                                                lastChunkStart = model.getId();

                                            // A full chunk means more may follow. For example, 20
                                            // items set the flag true and 7 set it false. The test
                                            // uses the array size, so every pass of the loop gives
                                            // the same answer.
                                            if (array.size() == 20) {
                                                hasMoreRecords = true;
                                            } else {
                                                hasMoreRecords = false;
                                            }
                                        }
                                        // New items are appended, so earlier chunks stay on
                                        // screen; filter changes empty the adapter before
                                        // reloading.
                                        adapter.addItems(list);
                                        adapter.notifyDataSetChanged();
                                        mLayoutNoRecord.setVisibility(View.GONE);
                                        mRecyclerNotification.setVisibility(View.VISIBLE);
                                    } else {
                                        hasMoreRecords = false;
                                        // An empty first chunk (cursor still -1) shows the
                                        // no-record layout. An empty later chunk leaves the
                                        // existing list visible.
                                        if (lastChunkStart == -1) {
                                            mLayoutNoRecord.setVisibility(View.VISIBLE);
                                            mRecyclerNotification.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            } else {
                                Toast.makeText(NotificationActivity.this,
                                        response.body().get("Message").getAsString(),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(NotificationActivity.this, response.message(),
                                    Toast.LENGTH_SHORT).show();
                        }

                        // The dialog is dismissed on every outcome of a response, including error
                        // statuses.
                        if (progressDialog != null)
                            progressDialog.dismissSafely(NotificationActivity.this);
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // A failed call leaves the cursor, list and hasMoreRecords unchanged.
                        Toast.makeText(NotificationActivity.this, getString(R.string.not_responding),
                                Toast.LENGTH_SHORT).show();

                        if (progressDialog != null)
                            progressDialog.dismissSafely(NotificationActivity.this);
                    }
                });
    }

    /**
     * Sends only the database name and the item's id. On success it sets the model's read flag
     * locally and refreshes the adapter, so the list updates without a reload.
     */
    private void markAsRead(final NotificationItem model) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("DbCon", PrefUtils.getDbName(this));
        jsonObject.addProperty("Id", model.getId());

        ApiClient.getInstance(this).getApiService()
                .markNotificationRead(AppUtils.getToken(this), jsonObject)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.isSuccessful()) {
                            model.setRead(true);
                            adapter.updateItem(model);
                            adapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(NotificationActivity.this,
                                    response.message(), Toast.LENGTH_SHORT).show();
                        }

                        if (progressDialog != null)
                            progressDialog.dismissSafely(NotificationActivity.this);
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        Toast.makeText(NotificationActivity.this, getString(R.string.not_responding),
                                Toast.LENGTH_SHORT).show();

                        if (progressDialog != null)
                            progressDialog.dismissSafely(NotificationActivity.this);
                    }
                });
    }

    /**
     * Bound to the fab. Opens the filter dialog and passes it the current statusId.
     */
    @OnClick(R.id.fab)
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.fab:
                FragmentManager fm = getSupportFragmentManager();
                NotificationFilterDialog dialog = new NotificationFilterDialog(this, statusId,
                        new NotificationFilterDialog.FilterListener() {
                            @Override
                            public void onFilterSelected(int filterId) {
                                // The new status replaces the old one, the cursor goes back to -1
                                // and the list is emptied before the reload, as with the category
                                // items.
                                statusId = filterId;
                                lastChunkStart = -1;
                                adapter.clearItems();
                                loadNotifications();

                                // Only the ids 0, 1 and -1 change the title; any other id reloads
                                // the list but keeps the previous title.
                                switch (filterId) {
                                    case 0:
                                        getSupportActionBar().setTitle("Notifications(Unread)");
                                        break;
                                    case 1:
                                        getSupportActionBar().setTitle("Notifications(Read)");
                                        break;
                                    case -1:
                                        getSupportActionBar().setTitle("Notifications(All)");
                                        break;
                                }
                            }
                        });
                // The dialog is shown with an empty tag.
                dialog.show(fm, "");
                break;
        }
    }
}
