/*
 * Drives the change-password screen through Robolectric by typing into its three fields and
 * clicking submit. It then checks the latest toast, the server's recorded calls and the admin
 * password held in the server's data. Empty or mismatched input must be refused on the device. A
 * valid change must finish the screen, and a second try with the stale old password must be
 * refused without touching the stored value.
 */
package com.zenbevel.ui;

import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.zenbevel.R;
import com.zenbevel.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChangePasswordActivityTest extends ServerTestBase {

    private ChangePasswordActivity activity;

    private void open() {
        activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
    }

    private void submit(String oldPassword, String newPassword, String confirmPassword) {
        ((EditText) activity.findViewById(R.id.edtOldPwd)).setText(oldPassword);
        ((EditText) activity.findViewById(R.id.edtNewPwd)).setText(newPassword);
        ((EditText) activity.findViewById(R.id.edtConfirmPwd)).setText(confirmPassword);
        activity.findViewById(R.id.btnChangePwd).performClick();
        // Runs the main-looper work the click posted, so validation toasts exist before the caller
        // asserts; a server reply may still be pending, which is why the second test also waits.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String adminPassword() {
        // Reads the password the server actually stored rather than anything the screen shows;
        // returns null if no user has the login admin.
        for (JsonElement user : server.data().getAsJsonArray("Users")) {
            if (user.getAsJsonObject().get("Login").getAsString().equals("admin")) {
                return user.getAsJsonObject().get("Password").getAsString();
            }
        }
        return null;
    }

    @Test
    public void anEmptyFieldOrAMismatchedConfirmationToastsAndSendsNothing() {
        signIn("admin");
        open();
        submit("admin123", "", "");
        assertEquals("Please enter the new password.", ShadowToast.getTextOfLatestToast());
        submit("admin123", "secret-1", "");
        assertEquals("Please confirm the new password.", ShadowToast.getTextOfLatestToast());
        submit("admin123", "secret-1", "secret-2");
        assertEquals("New password and confirm password do not match.", ShadowToast.getTextOfLatestToast());
        // No request reached the server, so all three refusals came from local checks.
        assertTrue(server.calls().isEmpty());
        assertEquals("admin123", adminPassword());
    }

    @Test
    public void theServerChangesThePasswordOnceAndThenRefusesTheOldOne() {
        signIn("admin");
        open();
        submit("admin123", "secret-1", "secret-1");
        waitFor(() -> activity.isFinishing());
        assertEquals("Password changed successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals("secret-1", adminPassword());

        // The first screen is finishing, so a fresh one is built; admin123 is now wrong and the
        // stored value must stay secret-1.
        open();
        submit("admin123", "secret-2", "secret-2");
        waitFor(() -> "The old password is not correct.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertEquals("secret-1", adminPassword());
    }
}
