/*
 * Reads and writes values in the app's default SharedPreferences, keyed either by a plain string
 * or by the text of a string resource, and loads JSON asset files. Values that are not a String,
 * Long, Integer or Boolean are stored as Gson JSON strings, and the getObject methods parse that
 * JSON back into the requested class. A value must therefore be read back with the same type it
 * was saved as. Each call fetches the preferences again, and no state is held.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import java.io.InputStreamReader;

public class AppUtils {

    /**
     * The resource id is resolved to its string first, so the stored key is the resource text, the
     * same key setPreferenceByResId writes.
     */
    public static boolean getBooleanPrefByResId(Context context, int resid, boolean def) {
        String prefName = context.getString(resid);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean(prefName, def);
    }

    public static boolean getBooleanPreference(Context context, String prefName, boolean def) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean(prefName, def);
    }

    public static int getIntPreference(Context context, String prefName, int def) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getInt(prefName, def);
    }

    public static Object getObjectPrefByResId(Context context, int resid, Class cls) {
        String prefName = context.getString(resid);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key yields the empty-string fallback, which goes to Gson unchanged; unlike the
        // other getters, there is no caller-supplied default.
        String json = prefs.getString(prefName, "");
        Gson gson = new Gson();
        return gson.fromJson(json, cls);
    }

    public static <T> T getObjectPreference(Context context, String prefName, Class<T> cls) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String json = prefs.getString(prefName, "");
        Gson gson = new Gson();
        return gson.fromJson(json, cls);
    }

    public static long getLongPrefByResId(Context context, int resid, long def) {
        String prefName = context.getString(resid);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getLong(prefName, def);
    }

    public static String getStringPrefByResId(Context context, int resid, String def) {
        String prefName = context.getString(resid);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString(prefName, def);
    }

    public static String getStringPreference(Context context, String prefName, String def) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString(prefName, def);
    }

    /**
     * The instanceof checks pick the typed put for String, Long, Integer and Boolean. Any other
     * value is serialized to JSON and stored as a string, for getObjectPrefByResId to read back.
     * Saving an Integer and later reading the key with getLong, or the reverse, mismatches the
     * stored type.
     */
    public static void setPreferenceByResId(Context context, int resid, Object value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        String prefName = context.getString(resid);
        if (value instanceof String) {
            edit.putString(prefName, String.valueOf(value));
        } else if (value instanceof Long) {
            edit.putLong(prefName, Long.parseLong(String.valueOf(value)));
        } else if (value instanceof Integer) {
            edit.putInt(prefName, Integer.parseInt(String.valueOf(value)));
        } else if (value instanceof Boolean) {
            edit.putBoolean(prefName, Boolean.parseBoolean(String.valueOf(value)));
        } else {
            edit.putString(prefName, new Gson().toJson(value));
        }
        // commit writes synchronously before returning, so the value is persisted by the time the
        // method ends.
        edit.commit();
    }

    /**
     * Same type dispatch as setPreferenceByResId, but keyed directly by prefName.
     */
    public static void setPreference(Context context, String prefName, Object value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        if (value instanceof String) {
            edit.putString(prefName, String.valueOf(value));
        } else if (value instanceof Long) {
            edit.putLong(prefName, Long.parseLong(String.valueOf(value)));
        } else if (value instanceof Integer) {
            edit.putInt(prefName, Integer.parseInt(String.valueOf(value)));
        } else if (value instanceof Boolean) {
            edit.putBoolean(prefName, Boolean.parseBoolean(String.valueOf(value)));
        } else {
            edit.putString(prefName, new Gson().toJson(value));
        }
        edit.commit();
    }

    /**
     * Opens fileName from the app's assets as UTF-8 and lets Gson map it onto cls;
     * try-with-resources closes the reader on both paths. Any failure, such as a missing asset or
     * malformed JSON, goes to AppLog.error and becomes a null return, so callers must check for
     * null.
     */
    public static <T> T readJsonFile(Context context, String fileName, Class<T> cls) {
        try (InputStreamReader reader = new InputStreamReader(context.getAssets().open(fileName), "UTF-8")) {
            return new Gson().fromJson(reader, cls);
        } catch (Exception e) {
            AppLog.error("AppUtils", "readJsonFile " + fileName + ": " + e.getMessage());
            return null;
        }
    }

}
