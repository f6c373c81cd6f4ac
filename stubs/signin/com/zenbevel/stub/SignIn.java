/*
 * Reads the seed on every call, takes the last user whose Login matches (throwing
 * IllegalArgumentException if none), and commits its token, ids and flags, with the school's DbCon
 * and session dates, to PrefUtils.PREFS_NAME, forcing a trailing slash on baseUrl and setting
 * IsLoggedIn.
 */
package com.zenbevel.stub;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenbevel.utils.PrefUtils;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the app's sign-in, which is not in this code: writes the preferences that PrefUtils,
 * PrefStore and AppUtils read for one user of the seed stubs/server/school.json (path relative to the
 * working directory), chosen by its Login ("admin", "teacher" or "parent").
 */
public final class SignIn {

    private SignIn() {
    }

    public static void signIn(Context ctx, String baseUrl, String login) {
        JsonObject school;
        try (Reader reader = Files.newBufferedReader(Paths.get("stubs/server/school.json"), StandardCharsets.UTF_8)) {
            school = new Gson().fromJson(reader, JsonObject.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        JsonObject user = null;
        JsonArray users = school.getAsJsonArray("Users");
        for (JsonElement element : users) {
            if (element.getAsJsonObject().get("Login").getAsString().equals(login)) {
                user = element.getAsJsonObject();
            }
        }
        if (user == null) {
            throw new IllegalArgumentException("No seeded user with Login " + login);
        }
        SharedPreferences.Editor editor = ctx.getSharedPreferences(PrefUtils.PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("BaseUrl", baseUrl.endsWith("/") ? baseUrl : baseUrl + "/");
        editor.putString("Token", user.get("Token").getAsString());
        editor.putString("DbCon", school.get("DbCon").getAsString());
        editor.putInt("UserTypeId", user.get("UserTypeId").getAsInt());
        for (String key : new String[]{"UserId", "TeacherId", "StudentId", "ParentId", "Entity", "EntityId",
                "HomeworkEntityId", "SchoolCode", "SchoolId"}) {
            editor.putString(key, user.get(key).getAsString());
        }
        for (String key : new String[]{"IsCoordinator", "IsLeaveEnabled", "IsEasyFee"}) {
            editor.putBoolean(key, user.get(key).getAsBoolean());
        }
        editor.putString("SessionStart", school.get("SessionStart").getAsString());
        editor.putString("SessionEnd", school.get("SessionEnd").getAsString());
        editor.putBoolean("IsLoggedIn", true);
        editor.commit();
    }
}
