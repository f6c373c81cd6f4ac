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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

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

import e.f.c.g_2;
import e.f.c.i_2;
import e.f.c.o_2;

import java.util.ArrayList;

import p.b_2;
import p.r;

/**
 * Loads all office contacts in one request, with no paging. Tapping a contact's phone icon dials
 * its first number once CALL permission is held.
 */
public class OfficeContactNumberFragment extends d.b.a.d_2 {

    @BindView(R.id.recyclerPreviousWork)
    RecyclerView mRecyclerView;

    @BindView(android.R.id.empty)
    TextView mTxtEmpty;

    private Context context;

    private LoadingDialog loadingDialog;

    private OfficeContactAdapter contactAdapter;

    /**
     * Saved on every tap so the call can still be placed after the permission result arrives.
     */
    OfficeContact selectedContact;

    @Override
    public void A0(@NonNull Context context) {
        super.A0(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View H0(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        Z1(view);

        mRecyclerView.setHasFixedSize(true);

        contactAdapter = new OfficeContactAdapter(new OfficeContactAdapter.OnContactClickListener() {
            @Override
            public void onContactClick(View view, OfficeContact contact) {
                selectedContact = contact;
                // Only taps on the phone icon act; other clicks just record the contact.
                if (view.getId() == R.id.imgPhone) {

                    // There are three paths. Granted calls at once. A needed rationale shows an
                    // indefinite snackbar whose OK button asks for permission. Otherwise
                    // permission is asked directly.
                    if (PermissionUtils.hasPermissions(context, PermissionUtils.CALL_PERMISSIONS))
                        callContact(contact);
                    else if (PermissionUtils.shouldShowRationale(F(), PermissionUtils.CALL_PERMISSIONS)) {
                        Snackbar snackbar = Snackbar.a0(mTxtEmpty, R.string.permission_email_rationale,
                                Snackbar.LENGTH_INDEFINITE);
                        snackbar.c0(android.R.string.ok, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                requestCallPermission();
                            }
                        });
                        snackbar.Q();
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
    public void K0() {
        super.K0();
        if (loadingDialog != null)
            loadingDialog.dismissDialog(context);
    }

    @Override
    public void L0() {
        super.L0();
        context = null;
    }

    private void loadContacts() {
        // With no network only a toast is shown. Nothing retries the load later.
        if (!d.c.a.a(context)) {
            Toast.makeText(context, h0(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        loadingDialog.show();

        o_2 params = new o_2();
        params.x("DbCon", PrefUtils.getDbCon(context));

        ApiClient.getInstance(context).getApiService().getGenericContacts(AppUtils.getApiUrl(F()), params).K0(new p.d_2<o_2>() {
            @Override
            public void a(b_2<o_2> call, r<o_2> response) {
                if (response.d() && response.a() != null) {
                    String status = response.a().D("Status").m();
                    if (status.equalsIgnoreCase("Success")) {
                        // When GenericContacts is JSON null, the list stays empty and the empty
                        // text is not shown.
                        if (!response.a().D("GenericContacts").o()) {
                            i_2 contactArray =
                                    response.a().E("GenericContacts");

                            g_2 gsonBuilder = new g_2();
                            gsonBuilder.c();
                            gsonBuilder.d(boolean.class, new BooleanTypeAdapter());
                            e.f.c.f_2 gson = gsonBuilder.b();

                            ArrayList<OfficeContact> contacts = new ArrayList<>();
                            if (contactArray.size() > 0) {
                                for (int i = 0; i < contactArray.size(); i++) {
                                    OfficeContact contact =
                                            gson.f(contactArray.v(i).k(), OfficeContact.class);
                                    contacts.add(contact);
                                }
                                // setContacts replaces the adapter's list rather than appending to
                                // it.
                                contactAdapter.setContacts(contacts);
                                contactAdapter.i();
                            } else {
                                // The empty text appears only when the server returns an empty
                                // array.
                                mTxtEmpty.setVisibility(View.VISIBLE);
                            }
                        }
                    } else
                        Toast.makeText(context, response.a().D("Message").m(), Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(context, response.e(), Toast.LENGTH_SHORT).show();

                if (loadingDialog != null)
                    loadingDialog.dismissDialog(context);
            }

            @Override
            public void b(b_2<o_2> call, Throwable t) {
                Toast.makeText(context, h0(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (loadingDialog != null)
                    loadingDialog.dismissDialog(context);
            }
        });
    }

    @SuppressLint("MissingPermission")
    public void callContact(OfficeContact contact) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        // Colons are removed and the text trimmed before splitting. ": 0123 4567, 0987" becomes
        // "0123 4567".
        String phone = contact.getPhone().replace(":", "").trim();
        // Only the first of several comma-separated numbers is dialled
        if (phone.contains(","))
            phone = phone.split(",")[0];
        intent.setData(Uri.parse("tel:" + phone));
        U1(intent);
    }

    private void requestCallPermission() {
        // Request code 4 must match the check in onRequestPermissionsResult.
        A1(PermissionUtils.CALL_PERMISSIONS, 4);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 4) {
            Snackbar snackbar;
            Snackbar.b_2 callback;
            if (PermissionUtils.allGranted(grantResults)) {
                snackbar = Snackbar.b0(mTxtEmpty, "Permission granted.", Snackbar.LENGTH_SHORT);
                callback = new Snackbar.b_2() {
                    @Override
                    public void b(Snackbar snackbar) {
                        super.b(snackbar);
                        // The call runs from the snackbar callback, using the contact saved at tap
                        // time rather than a fresh selection.
                        callContact(selectedContact);
                    }
                };

            } else {
                snackbar = Snackbar.b0(mTxtEmpty, "Permission not granted. ", Snackbar.LENGTH_LONG);
                // On refusal the callback only defers to super, so nothing is dialled.
                callback = new Snackbar.b_2() {
                    @Override
                    public void a(Snackbar snackbar, int event) {
                        super.a(snackbar, event);
                    }
                };
            }
            snackbar.e0(callback);
            snackbar.Q();
        } else {
            // Other request codes are left to the superclass.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
