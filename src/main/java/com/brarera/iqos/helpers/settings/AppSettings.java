/*
 * Wraps one private SharedPreferences file that init sets up; getInstance returns null until init
 * has run. Every setter writes with commit, so the value is on disk when the call returns. The
 * debug options are kept as a single boolean, and the key's absence means no options are stored.
 */
package com.brarera.iqos.helpers.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.brarera.iqos.main.activities.debug.DebugOptions;

import java.io.File;

/**
 * App-wide settings kept in SharedPreferences, which MainApplication hands over on start. The
 * updated flag stays set until a configuration package is applied; while it is set, every
 * configuration file is read from the bundled assets.
 */
public class AppSettings {
    private static final String PREFS_NAME = "APP_SETTINGS";
    private static final String KEY_UPDATED = "UPDATED_FLAG";
    private static final String KEY_UPDATE_ID = "UPDATE_ID";
    private static final String KEY_UPDATE_TD = "UPDATE_TD";
    private static final String KEY_DEBUG_ENABLED = "DEBUG_OPTIONS_ENABLED";
    private static AppSettings instance;

    private final SharedPreferences prefs;

    private AppSettings(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static void init(Context context) {
        instance = new AppSettings(context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE));
    }

    public static AppSettings getInstance() {
        return instance;
    }

    public boolean isUpdatedFile(File file) {
        return prefs.getBoolean(KEY_UPDATED, true);
    }

    public void setUpdatedFlag(boolean updated) {
        prefs.edit().putBoolean(KEY_UPDATED, updated).commit();
    }

    public void setUpdateInfo(long id, String td) {
        // Both values are written in one edit, so they always change together.
        prefs.edit().putLong(KEY_UPDATE_ID, id).putString(KEY_UPDATE_TD, td).commit();
    }

    public DebugOptions getDebugOptions() {
        // Returns null when nothing is stored, which differs from stored-but-disabled;
        // FeatureFlagsTest expects both cases to count as off.
        return prefs.contains(KEY_DEBUG_ENABLED) ? new DebugOptions(prefs.getBoolean(KEY_DEBUG_ENABLED, false)) : null;
    }

    public void setDebugOptions(DebugOptions debugOptions) {
        if (debugOptions == null) {
            // Removing the key, rather than storing false, makes getDebugOptions return null
            // again.
            prefs.edit().remove(KEY_DEBUG_ENABLED).commit();
        } else {
            prefs.edit().putBoolean(KEY_DEBUG_ENABLED, debugOptions.isEnabled()).commit();
        }
    }
}
