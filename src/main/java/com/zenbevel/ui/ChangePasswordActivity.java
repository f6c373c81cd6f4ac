/*
 * On the tap routed to onClick, checks the three password fields, then posts the old and new
 * passwords with the stored DbCon and user id to changePassword while a loading dialog shows. The
 * reply's Message appears as a toast, and the screen closes only when Status says Success; any
 * other reply keeps the fields for another try. onCreate must bind the views before the toolbar is
 * used.
 */
package com.zenbevel.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.zenbevel.R;
import com.zenbevel.api.ApiClient;
import com.zenbevel.utils.AppUtils;
import com.zenbevel.utils.LoadingDialog;
import com.zenbevel.utils.PrefUtils;

import core.base.ui.BaseActivity;
import core.network.NetworkUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Changes the signed-in user's password on the server. The views and the button's click are bound
 * by ChangePasswordActivity_ViewBinding.
 */
public class ChangePasswordActivity extends BaseActivity {
    /**
     * Package-private, not private, because the binding class assigns these fields directly.
     */
    EditText mEdtOldPwd;
    EditText mEdtNewPwd;
    EditText mEdtConfirmPwd;
    Toolbar toolbar;
    private LoadingDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding comes first, since toolbar stays null until it runs and setSupportActionBar uses
        // it.
        ButterKnife.bind(this);
        // Made once and reused for every request.
        loadingDialog = new LoadingDialog(this, "Please wait...");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Change Password");
    }

    /**
     * Sends the change only when all three fields are filled and the new password matches its
     * confirmation; the server checks the old password.
     */
    public void onClick(View view) {
        String oldPassword = mEdtOldPwd.getText().toString();
        String newPassword = mEdtNewPwd.getText().toString();
        String confirmPassword = mEdtConfirmPwd.getText().toString();
        // The checks run in order and stop at the first failure. With an empty old field and
        // mismatched new ones, only the old-password message appears.
        if (TextUtils.isEmpty(oldPassword)) {
            Toast.makeText(this, "Please enter the old password.", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(newPassword)) {
            Toast.makeText(this, "Please enter the new password.", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(confirmPassword)) {
            Toast.makeText(this, "Please confirm the new password.", Toast.LENGTH_SHORT).show();
            return;
        }
        // An exact, case-sensitive comparison with no trimming: Secret1 against secret1, or
        // against Secret1 with a trailing space, is rejected.
        if (!newPassword.equals(confirmPassword)) {
            Toast.makeText(this, "New password and confirm password do not match.", Toast.LENGTH_SHORT).show();
            return;
        }
        // Checked after the fields, so input mistakes are reported even when offline.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        // Shown before the call; both callbacks dismiss it.
        loadingDialog.show();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("DbCon", PrefUtils.getDbCon(this));
        jsonObject.addProperty("UserId", PrefUtils.getUserId(this));
        jsonObject.addProperty("OldPassword", oldPassword);
        jsonObject.addProperty("NewPassword", newPassword);
        // The request runs asynchronously; Retrofit on Android delivers the callbacks later on the
        // main thread.
        ApiClient.getInstance(this).getApiService().changePassword(AppUtils.getAuthToken(this), jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                loadingDialog.dismissDialog(ChangePasswordActivity.this);
                // A non-2xx code or an empty body shows the HTTP reason text instead.
                if (response.isSuccessful() && response.body() != null) {
                    Toast.makeText(ChangePasswordActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    // Compared ignoring case, so success or SUCCESS also closes the screen.
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        finish();
                    }
                } else {
                    Toast.makeText(ChangePasswordActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Reached when no response arrives at all, such as on a timeout or a lost
                // connection.
                loadingDialog.dismissDialog(ChangePasswordActivity.this);
                Toast.makeText(ChangePasswordActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
