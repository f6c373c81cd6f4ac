/*
 * Lists office contacts fetched once from the server and lets the user phone one by tapping its
 * phone icon. onCreateView binds the views, sets up an OfficeContactAdapter whose click listener
 * stores the tapped contact in selectedContact, and starts loadContacts. A tap on the phone icon
 * calls at once if the call permission is held. Otherwise it requests the permission, first
 * showing a Snackbar when the platform asks for a rationale. onRequestPermissionsResult handles
 * request code 4 and, on a grant, calls selectedContact, so the contact chosen before the request
 * is the one dialled.
 */
package com.zenbevel.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.zenbevel.R;
import com.zenbevel.adapter.BooleanTypeAdapter;
import com.zenbevel.adapter.OfficeContactAdapter;
import com.zenbevel.api.ApiClient;
import com.zenbevel.model.OfficeContact;
import com.zenbevel.utils.AppUtils;
import com.zenbevel.utils.LoadingDialog;
import com.zenbevel.utils.PermissionUtils;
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

public class OfficeContactNumberFragment extends Fragment {

    @BindView(R.id.recyclerPreviousWork)
    RecyclerView mRecyclerView;

    /**
     * Shown when the server returns an empty list; it is also the anchor view for every Snackbar
     * in this fragment.
     */
    @BindView(android.R.id.empty)
    TextView mTxtEmpty;

    private Context context;

    private LoadingDialog loadingDialog;

    private OfficeContactAdapter contactAdapter;

    /**
     * The most recently tapped contact, which carries the choice across the permission request to
     * onRequestPermissionsResult.
     */
    OfficeContact selectedContact;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        ButterKnife.bind(this, view);

        mRecyclerView.setHasFixedSize(true);

        contactAdapter = new OfficeContactAdapter(new OfficeContactAdapter.OnContactClickListener() {
            @Override
            public void onContactClick(View view, OfficeContact contact) {
                // Stored before any permission check, so a call placed after a later grant goes to
                // this contact.
                selectedContact = contact;
                // Only taps on the phone icon lead to a call or a permission request; other clicks
                // just update selectedContact.
                if (view.getId() == R.id.imgPhone) {

                    if (PermissionUtils.hasPermissions(context, PermissionUtils.CALL_PERMISSIONS))
                        callContact(contact);
                    else if (PermissionUtils.shouldShowRationale(getActivity(), PermissionUtils.CALL_PERMISSIONS)) {
                        // The Snackbar stays until its OK action is pressed, and that action makes
                        // the request.
                        Snackbar snackbar = Snackbar.make(mTxtEmpty, R.string.permission_email_rationale,
                                Snackbar.LENGTH_INDEFINITE);
                        snackbar.setAction(android.R.string.ok, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                requestCallPermission();
                            }
                        });
                        snackbar.show();
                    } else
                        requestCallPermission();
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(contactAdapter);

        loadingDialog = new LoadingDialog(context, "Please wait...");

        loadContacts();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loadingDialog != null)
            loadingDialog.dismissDialog(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no context after it is detached; the callbacks check
        // isAdded before touching it.
        context = null;
    }

    private void loadContacts() {
        // Contacts load only here, so without a network the list stays empty for the life of this
        // view.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        loadingDialog.show();

        JsonObject params = new JsonObject();
        // Only DbCon is sent; the whole contact list comes back in one reply with no paging.
        params.addProperty("DbCon", PrefUtils.getDbCon(context));

        ApiClient.getInstance(context).getApiService().getGenericContacts(AppUtils.getAuthToken(getActivity()), params).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Once detached, its screen and dialog are gone: the reply is dropped.
                if (!isAdded()) return;
                if (response.isSuccessful() && response.body() != null) {
                    String status = response.body().get("Status").getAsString();
                    if (status.equalsIgnoreCase("Success")) {
                        // A JSON null GenericContacts leaves the list empty without showing the
                        // empty text.
                        if (!response.body().get("GenericContacts").isJsonNull()) {
                            JsonArray contactArray =
                                    response.body().getAsJsonArray("GenericContacts");

                            GsonBuilder gsonBuilder = new GsonBuilder();
                            gsonBuilder.setLenient();
                            gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                            Gson gson = gsonBuilder.create();

                            ArrayList<OfficeContact> contacts = new ArrayList<>();
                            if (contactArray.size() > 0) {
                                for (int i = 0; i < contactArray.size(); i++) {
                                    OfficeContact contact =
                                            gson.fromJson(contactArray.get(i).getAsJsonObject(), OfficeContact.class);
                                    contacts.add(contact);
                                }
                                // The adapter receives the whole parsed list in one call and is
                                // then told that all its data changed.
                                contactAdapter.setContacts(contacts);
                                contactAdapter.notifyDataSetChanged();
                            } else {
                                // The empty text is shown only for an empty array, not for the
                                // error paths.
                                mTxtEmpty.setVisibility(View.VISIBLE);
                            }
                        }
                    } else
                        Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();

                // Reached on every onResponse path, so the dialog always closes.
                if (loadingDialog != null)
                    loadingDialog.dismissDialog(context);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (!isAdded()) return;
                Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (loadingDialog != null)
                    loadingDialog.dismissDialog(context);
            }
        });
    }

    @SuppressLint("MissingPermission")
    public void callContact(OfficeContact contact) {
        // ACTION_CALL places the call directly; the callers shown here reach this method only when
        // the permission is held or has just been granted.
        Intent intent = new Intent(Intent.ACTION_CALL);
        // Colons are removed and whitespace trimmed, so ": 123, 456" becomes "123, 456", and the
        // split below leaves "123".
        String phone = contact.getPhone().replace(":", "").trim();
        // Only the first of several comma-separated numbers is dialled
        if (phone.contains(","))
            phone = phone.split(",")[0];
        intent.setData(Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    private void requestCallPermission() {
        // The fragment's own requestPermissions routes the result to onRequestPermissionsResult
        // below, which recognises request code 4.
        requestPermissions(PermissionUtils.CALL_PERMISSIONS, 4);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 4) {
            Snackbar snackbar;
            Snackbar.Callback callback;
            // On a grant, the call is placed from onShown, once the confirmation Snackbar appears,
            // using selectedContact.
            if (PermissionUtils.allGranted(grantResults)) {
                snackbar = Snackbar.make(mTxtEmpty, "Permission granted.", Snackbar.LENGTH_SHORT);
                callback = new Snackbar.Callback() {
                    @Override
                    public void onShown(Snackbar snackbar) {
                        super.onShown(snackbar);
                        callContact(selectedContact);
                    }
                };

            } else {
                // On a denial only a message is shown and no call is made.
                snackbar = Snackbar.make(mTxtEmpty, "Permission not granted. ", Snackbar.LENGTH_LONG);
                callback = new Snackbar.Callback() {
                    @Override
                    public void onDismissed(Snackbar snackbar, int event) {
                        super.onDismissed(snackbar, event);
                    }
                };
            }
            snackbar.setCallback(callback);
            snackbar.show();
        } else {
            // Results for other request codes are passed to the default handling.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
