/*
 * Shows a paged list of notices for the current user. Notices are fetched from the server in
 * chunks of 20 and appended to a PreviousNoticeAdapter. onCreateView sets up the list, the
 * endless-scroll listener and the empty-state views, then requests the first chunk; later chunks
 * are requested when the scroll listener reports that the end is near. The scroll listener and the
 * network callbacks share lastWorkId, the cursor sent as ChunkStart, and hasMore, which decides
 * whether another request may start. Tapping a notice packs its fields into a Bundle and opens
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenbevel.R;
import com.zenbevel.adapter.BooleanTypeAdapter;
import com.zenbevel.adapter.PreviousNoticeAdapter;
import com.zenbevel.api.ApiClient;
import com.zenbevel.model.Notice;
import com.zenbevel.ui.ViewDetailsActivity;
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

public class NoticeForMeListFragment extends Fragment {

    /**
     * Filled by ButterKnife.bind in onCreateView, like the three views below, so it is null before
     * that call.
     */
    @BindView(R.id.recyclerPreviousWork)
    RecyclerView mRecyclerView;

    @BindView(R.id.empty_text)
    TextView mTxtEmpty;

    @BindView(R.id.relative_no_record)
    RelativeLayout mLayoutNoRecord;

    @BindView(R.id.image_no_record)
    ImageView mImgHW;

    /**
     * Held from onAttach to onDetach; the network callbacks check isAdded before using it, because
     * onDetach sets it to null.
     */
    private Context context;

    private LoadingDialog loadingDialog;

    private PreviousNoticeAdapter noticeAdapter;

    /**
     * Paging cursor: -1 asks for the first chunk, and after a non-empty reply it is the WorkId of
     * the last notice received.
     */
    private int lastWorkId = -1;
    /**
     * Controls the scroll listener: it is cleared before a request starts, so further scroll
     * events start no second request until a callback or the no-network path sets it again.
     */
    private boolean hasMore = true;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @SuppressLint("SetTextI18n")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        ButterKnife.bind(this, view);

        mRecyclerView.setHasFixedSize(true);

        // Each tap builds the extras that ViewDetailsActivity reads, using the same key strings as
        // that screen.
        noticeAdapter = new PreviousNoticeAdapter(context, new PreviousNoticeAdapter.NoticeClickListener() {
            @Override
            public void onItemClick(View view, Notice notice, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("ZenbeVel.intent.extra.TYPE", "NOTICE");
                bundle.putString(AppUtils.EXTRA_TITLE, notice.getTitle());
                try {
                    // Dates arrive as MM/dd/yyyy, possibly wrapped in quote characters that are
                    // stripped first, and are shown with the month abbreviated in words; an empty
                    // Date is skipped.
                    if (!TextUtils.isEmpty(notice.getDate()))
                        bundle.putString("ZenbeVel.intent.extra.DATE", DateUtils.formatDate("MMM dd, yyyy",
                                DateUtils.parseDate("MM/dd/yyyy", notice.getDate().replace("\"", ""))));

                    // SelectedDate has no empty check; a parse failure in either date jumps to the
                    // catch, so any date key not yet set is left out while the remaining extras
                    // are still added.
                    bundle.putString("ZenbeVel.intent.extra.SELECTED_DATE", DateUtils.formatDate("MMM dd, yyyy",
                            DateUtils.parseDate("MM/dd/yyyy", notice.getSelectedDate().replace("\"", ""))));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                bundle.putString("ZenbeVel.intent.extra.DESCRIPTION", notice.getDescription());
                bundle.putString("ZenbeVel.intent.extra.CALL_FROM", PreviousNoticeFragment.class.getSimpleName());
                bundle.putParcelableArrayList("ZenbeVel.intent.extra.IMAGES", notice.getImages());
                bundle.putString("extra_entity_for", notice.getEntityFor());
                bundle.putBoolean("ZenbeVel.intent.extra.enable_comment", notice.isCommentEnabled());
                // These three flags have the same fixed values for every notice opened from this
                // list and are not read from the notice.
                bundle.putBoolean("ZenbeVel.intent.extra.is_delete", true);
                bundle.putBoolean("ZenbeVel.intent.extra.APPROVAL_STATUS", false);
                bundle.putParcelableArrayList(AppUtils.EXTRA_ATTACHMENTS, notice.getAttachments());
                bundle.putString("extra_entity_for", notice.getEntityFor());
                // The WorkId identifies the notice to the details screen.
                bundle.putInt("ZenbeVel.intent.extra.WORK_ID", notice.getWorkId());

                Intent intent = new Intent(context, ViewDetailsActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(noticeAdapter);

        EndlessScrollListener endlessScrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Clearing the flag before loading stops the repeated onLoadMore calls of one
                // scroll gesture from starting overlapping requests.
                if (hasMore) {
                    hasMore = false;
                    loadNotices();
                }
            }
        };
        mRecyclerView.addOnScrollListener(endlessScrollListener);

        // Copying the drawable through its constant state and mutating it makes the colour filter
        // tint only this copy, not other users of the same resource.
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.notice).getConstantState().newDrawable().mutate();
        drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#97afc3"), PorterDuff.Mode.MULTIPLY));
        mImgHW.setBackground(drawable);
        mTxtEmpty.setText("Notice not found.");

        loadingDialog = new LoadingDialog(context, "Please wait...");

        // The first chunk is requested while lastWorkId is still -1.
        loadNotices();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing here keeps the dialog from outliving a view that is destroyed while a request
        // is running.
        if (loadingDialog != null)
            loadingDialog.dismissDialog(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The context is dropped here and is set again only in onAttach.
        context = null;
    }

    private void loadNotices() {
        // No request is made, so hasMore is restored to let a later scroll retry.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            hasMore = true;
            Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        loadingDialog.show();

        JsonObject params = new JsonObject();
        params.addProperty("DbCon", PrefUtils.getDbCon(context));
        params.addProperty("UserId", PrefUtils.getUserId(context));
        // The server receives the page size and the last WorkId seen as the starting point, -1 for
        // the first page.
        params.addProperty("ChunkSize", 20);
        params.addProperty("ChunkStart", lastWorkId);

        ApiClient.getInstance(context).getApiService().getNoticesForMe(AppUtils.getAuthToken(getActivity()), params).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Once detached, its screen and dialog are gone: the reply is dropped.
                if (!isAdded()) return;
                // Paging opens again for the next scroll; a page in the reply decides it below.
                hasMore = true;
                if (response.isSuccessful() && response.body() != null) {
                    // Status, and Message on a failure status, are read without null checks, so
                    // the body is expected to carry them.
                    String status = response.body().get("Status").getAsString();
                    if (status.equalsIgnoreCase("Success")) {
                        // A JSON null ShowNotices leaves the list unchanged and hasMore true.
                        if (!response.body().get("ShowNotices").isJsonNull()) {
                            JsonArray noticeArray =
                                    response.body().getAsJsonArray("ShowNotices");

                            GsonBuilder gsonBuilder = new GsonBuilder();
                            // Lenient parsing, plus BooleanTypeAdapter for primitive boolean
                            // fields, decides how each notice object maps onto Notice.
                            gsonBuilder.setLenient();
                            gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                            Gson gson = gsonBuilder.create();

                            ArrayList<Notice> notices = new ArrayList<>();
                            if (noticeArray.size() > 0) {
                                // The paging check runs for every item, always with the lastWorkId
                                // held before this reply, so the outcome is the same for each
                                // item.
                                for (int i = 0; i < noticeArray.size(); i++) {
                                    Notice notice =
                                            gson.fromJson(noticeArray.get(i).getAsJsonObject(), Notice.class);
                                    notices.add(notice);
                                    // A short first chunk means there is nothing more to load
                                    if (lastWorkId != -1 || noticeArray.size() >= 10) {
                                        // For example, a first reply (lastWorkId -1) of 8 notices
                                        // sets this false and stops paging, while 15 notices, or
                                        // any reply after the first, keeps it true.
                                        hasMore = true;
                                    } else {
                                        hasMore = false;
                                    }
                                    // The cursor moves to the last notice of this chunk, so a
                                    // chunk ending with WorkId 512 makes the next ChunkStart 512.
                                    if (i == noticeArray.size() - 1)
                                        lastWorkId = notice.getWorkId();
                                }
                                // Items are appended, so earlier chunks stay in the list.
                                noticeAdapter.addItems(notices);
                                noticeAdapter.notifyDataSetChanged();
                            } else {
                                // An empty chunk ends paging; the no-record layout replaces the
                                // list only when nothing has been loaded yet.
                                hasMore = false;
                                if (lastWorkId == -1) {
                                    mLayoutNoRecord.setVisibility(View.VISIBLE);
                                    mRecyclerView.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else {
                        Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else
                    Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();

                // Every path through onResponse reaches this point, including error statuses, so
                // the dialog always closes.
                if (loadingDialog != null)
                    loadingDialog.dismissDialog(context);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (!isAdded()) return;
                // A failed call reopens paging, so the next scroll retries with the same
                // lastWorkId.
                hasMore = true;
                Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (loadingDialog != null)
                    loadingDialog.dismissDialog(context);
            }
        });
    }
}
