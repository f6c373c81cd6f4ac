/*
 * Static helpers shared by the screens. It holds the extra keys that screens use to pass values to
 * each other, reads the stored token and the session dates from the PrefUtils preferences file,
 * looks up colours and drawables through ContextCompat, and performs small actions such as styling
 * a date picker or placing a call. Several methods only forward to another method under a second
 * name, so changing the target method changes the behaviour for all of its callers.
 */
package com.zenbevel.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.zenbevel.R;

import java.util.Date;

public final class AppUtils {

    // Keys of extras and arguments. A writer's key and its reader's key under another name hold one value.
    public static final String EXTRA_TITLE = "com.zenbevel.extra.EXTRA_TITLE";
    /**
     * Aliases share the same string, so an extra put under EXTRA_TITLE is read back under
     * KEY_TITLE. Keys that are not aliased, such as EXTRA_ATTACHMENTS and KEY_ATTACHMENTS, are
     * different strings and do not see each other's values.
     */
    public static final String KEY_TITLE = EXTRA_TITLE;
    public static final String EXTRA_SOLUTION_FILE = "com.zenbevel.extra.EXTRA_SOLUTION_FILE";
    public static final String KEY_SOLUTION_FILE = EXTRA_SOLUTION_FILE;
    public static final String EXTRA_LINK_URL = "com.zenbevel.extra.EXTRA_LINK_URL";
    public static final String KEY_STUDY_LINK = EXTRA_LINK_URL;
    public static final String PHOTO = "com.zenbevel.extra.PHOTO";
    public static final String IMAGE_URL = PHOTO;
    public static final String EXTRA_ADMIN_FLAG = "com.zenbevel.extra.EXTRA_ADMIN_FLAG";
    public static final String EXTRA_KEY = EXTRA_ADMIN_FLAG;
    public static final String EXTRA_ITEM_ID = "com.zenbevel.extra.EXTRA_ITEM_ID";
    public static final String KEY_NOTICE_ID = "com.zenbevel.extra.KEY_NOTICE_ID";
    public static final String EXTRA_ATTACHMENTS = "com.zenbevel.extra.EXTRA_ATTACHMENTS";
    public static final String KEY_ATTACHMENTS = "com.zenbevel.extra.KEY_ATTACHMENTS";
    public static final String EXTRA_REMARK = "com.zenbevel.extra.EXTRA_REMARK";
    public static final String EXTRA_FILE_URL = "com.zenbevel.extra.EXTRA_FILE_URL";
    public static final String EXTRA_SOLUTION_NAME = "com.zenbevel.extra.EXTRA_SOLUTION_NAME";
    public static final String KEY_YOUTUBE_ID = "com.zenbevel.extra.KEY_YOUTUBE_ID";
    public static final String KEY_RECIPIENTS = "com.zenbevel.extra.KEY_RECIPIENTS";
    public static final String KEY_POSITION = "com.zenbevel.extra.KEY_POSITION";
    public static final String KEY_REFRESH = "com.zenbevel.extra.KEY_REFRESH";
    public static final String PROFILE_IMG = "com.zenbevel.extra.PROFILE_IMG";
    public static final String RESULTS = "com.zenbevel.extra.RESULTS";
    public static final String TITLE = "com.zenbevel.extra.TITLE";
    public static final String PDF = "com.zenbevel.extra.PDF";
    public static final String KEY_NOTIFICATION_TYPE = "com.zenbevel.extra.KEY_NOTIFICATION_TYPE";
    public static final String KEY_NOTIFICATION_ID = "com.zenbevel.extra.KEY_NOTIFICATION_ID";
    public static final String KEY_CLASS_ID = "com.zenbevel.extra.KEY_CLASS_ID";
    public static final String KEY_EXTRA_DATA = "com.zenbevel.extra.KEY_EXTRA_DATA";
    public static final String KEY_STUDENT_ID = "com.zenbevel.extra.KEY_STUDENT_ID";

    // A value: tells a screen it was opened from a notification.
    public static final String FROM_NOTIFICATION = "Notification";

    private AppUtils() {
    }

    /**
     * @return the signed-in user's token, sent with every server call
     */
    public static String getAuthToken(Context context) {
        // Returns "" when no token is stored, so callers send an empty token rather than null.
        return context.getSharedPreferences(PrefUtils.PREFS_NAME, Context.MODE_PRIVATE).getString("Token", "");
    }

    public static String getToken(Context context) {
        // Gives the same value as getAuthToken.
        return getAuthToken(context);
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    public static int getColor(Context context, int resId) {
        return ContextCompat.getColor(context, resId);
    }

    public static String formatTitle(String title) {
        // Returns the title unchanged, null included. getLabel, getStyledTitle and
        // getTranslatedText all pass through here, so any formatting added here reaches all four
        // methods.
        return title;
    }

    public static String getLabel(String title) {
        return formatTitle(title);
    }

    public static CharSequence getStyledTitle(String title) {
        return formatTitle(title);
    }

    public static String getTranslatedText(String title) {
        return formatTitle(title);
    }

    /**
     * @return true when the date lies within the school session (SessionStart to SessionEnd, "MM/dd/yyyy")
     */
    public static boolean isDateInSession(Date date, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PrefUtils.PREFS_NAME, Context.MODE_PRIVATE);
        // Both bounds are read from preferences as strings; a missing key passes "" to
        // DateUtils.parseDate.
        Date start = DateUtils.parseDate("MM/dd/yyyy", prefs.getString("SessionStart", ""));
        Date end = DateUtils.parseDate("MM/dd/yyyy", prefs.getString("SessionEnd", ""));
        // Both ends are inclusive, so a date equal to start or end counts as inside. If either
        // bound parses to null, the result is false for every date. A null date throws, but only
        // once both bounds have parsed.
        return start != null && end != null && !date.before(start) && !date.after(end);
    }

    /**
     * Gives the date picker the app's colour.
     */
    public static void setupDatePicker(Context context, DatePickerDialog dialog) {
        // The accent is read from theme_primary on every call.
        dialog.setAccentColor(ContextCompat.getColor(context, R.color.theme_primary));
    }

    public static void attachDialog(Activity activity, DatePickerDialog dialog) {
        setupDatePicker(activity, dialog);
    }

    public static void setLeftDrawable(EditText editText, int resId, Context context) {
        // Replaces all four compound drawables, so any drawable set at the top, right or bottom is
        // removed.
        editText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, resId), null, null, null);
    }

    public static void setSearchIcon(EditText editText, int resId, Context context) {
        setLeftDrawable(editText, resId, context);
    }

    /**
     * Calls the first of the comma-separated numbers (colons removed); needs the phone permission.
     */
    public static void callPhone(Context context, String phone) {
        // Example: "12:34, 56" becomes "1234, 56" and then "1234". Only colons are removed, and
        // the trim applies to the whole string, so a space before the comma stays in the number.
        String number = phone.replace(":", "").trim();
        if (number.contains(",")) {
            number = number.split(",")[0];
        }
        // ACTION_CALL places the call without opening the dialer; without the permission,
        // startActivity throws a SecurityException.
        context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
    }

    public static void dialNumber(Context context, String phone) {
        // Places the call directly, the same as callPhone, rather than opening the dialer.
        callPhone(context, phone);
    }
}
