package com.zenbevel.db;

import android.content.Context;

import com.zenbevel.utils.PrefUtils;

/**
 * Reads a flag from the preferences written at sign-in.
 */
public class PrefStore {

    public boolean getBoolean(Context context, String key) {
        return context.getSharedPreferences(PrefUtils.PREFS_NAME, Context.MODE_PRIVATE).getBoolean(key, false);
    }
}
