/*
 * Reads the platform device id and keeps the app's settings in one private preferences file. Every
 * accessor reopens that file through prefs, and the many set, save, read and get names forward to
 * the same typed put and get methods. Objects are stored as Base64 text of their Java
 * serialization, so putObject and readObject must be used as a pair on the same key.
 */
package zhl.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The device id and the app's key-value settings (one preferences file).
 */
public class DeviceIdUtil {

    /**
     * Changing this name moves every setting to a new, empty file.
     */
    private static final String PREFS = "zhl_common";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Settings.Secure.ANDROID_ID, read on each call.
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // later read in the same process sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    /** "" when nothing is stored: callers compare the value without a null check. */
    public static String getString(Context context, String key) {
        // An absent key reads as "" and never as null.
        return getString(context, key, "");
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }

    /**
     * The setters, readers and savers below are aliases of the typed put and get methods.
     */
    public static void setLong(Context context, String key, long value) {
        putLong(context, key, value);
    }

    public static void setString(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static void setPref(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static void saveString(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static String getPref(Context context, String key) {
        return getString(context, key);
    }

    public static String readString(Context context, String key) {
        return getString(context, key);
    }

    /** Stores a Serializable object as Base64 of its Java serialization; null removes the key. */
    public static void putObject(Context context, String key, Object value) {
        // Storing null deletes the key, so a later readObject returns null.
        if (value == null) {
            remove(context, key);
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // A value whose class is not Serializable makes writeObject throw, which is rethrown with
        // the key named.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        } catch (IOException e) {
            throw new IllegalArgumentException("not serializable: " + key, e);
        }
        // NO_WRAP keeps the stored text on one line; readObject's DEFAULT decoding accepts it.
        putString(context, key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
    }

    public static Object getObject(Context context, String key) {
        return readObject(context, key);
    }

    /** An object stored as Base64 of its Java serialization, null when absent or unreadable. */
    public static Object readObject(Context context, String key) {
        // An absent key reads as "", which decodes to no bytes; the ObjectInputStream constructor
        // then fails reading the stream header, and the catch below returns null.
        String text = getString(context, key);
        if (text == null) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT)))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException | IllegalArgumentException e) {
            return null;
        }
    }
}
