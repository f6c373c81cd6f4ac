package com.zenbevel.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads the signed-in user's settings, which sign-in stores in the preferences file PREFS_NAME.
 */
public final class PrefUtils {

    public static final String PREFS_NAME = "ZenbeVel";

    private PrefUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getDbCon(Context context) {
        return prefs(context).getString("DbCon", "");
    }

    public static String getDbName(Context context) {
        return getDbCon(context);
    }

    public static String getDbConnection(Context context) {
        return getDbCon(context);
    }

    /**
     * @return 1 admin, 2 parent/student, 3 teacher
     */
    public static int getUserType(Context context) {
        return prefs(context).getInt("UserTypeId", 0);
    }

    public static int getUserTypeId(Context context) {
        return getUserType(context);
    }

    public static int getUserRole(Context context) {
        return getUserType(context);
    }

    public static String getUserId(Context context) {
        return prefs(context).getString("UserId", "");
    }

    public static String getStudentId(Context context) {
        return prefs(context).getString("StudentId", "");
    }

    public static String getParentId(Context context) {
        return prefs(context).getString("ParentId", "");
    }

    public static String getTeacherId(Context context) {
        return prefs(context).getString("TeacherId", "");
    }

    public static String getSchoolCode(Context context) {
        return prefs(context).getString("SchoolCode", "");
    }

    public static String getSchoolId(Context context) {
        return prefs(context).getString("SchoolId", "");
    }

    public static String getEntity(Context context) {
        return prefs(context).getString("Entity", "");
    }

    public static String getEntityId(Context context) {
        return prefs(context).getString("EntityId", "");
    }

    public static String getHomeworkEntityId(Context context) {
        return prefs(context).getString("HomeworkEntityId", "");
    }

    /**
     * @return the school server's address, ending with "/"
     */
    public static String getBaseUrl(Context context) {
        return prefs(context).getString("BaseUrl", "");
    }

    public static boolean isCoordinator(Context context) {
        return prefs(context).getBoolean("IsCoordinator", false);
    }

    public static boolean getIsCord(Context context) {
        return isCoordinator(context);
    }

    public static boolean isLeaveEnabled(Context context) {
        return prefs(context).getBoolean("IsLeaveEnabled", false);
    }

    public static boolean isLeaveFeatureEnabled(Context context) {
        return isLeaveEnabled(context);
    }

    public static boolean isLoggedIn(Context context) {
        return prefs(context).getBoolean("IsLoggedIn", false);
    }
}
