/*
 * Stand-in for the es.dmoral:prefs library, which no registry here serves: a small working
 * replacement over the app's default SharedPreferences, with only the members the app calls.
 */
package es.dmoral.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Prefs {

    private final SharedPreferences preferences;

    private Prefs(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static Prefs with(Context context) {
        return new Prefs(context);
    }

    /** The stored text, or "" when the key is absent. */
    public String read(String key) {
        return preferences.getString(key, "");
    }

    public boolean readBoolean(String key) {
        return readBoolean(key, false);
    }

    public boolean readBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void writeBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public int readInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void writeInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
