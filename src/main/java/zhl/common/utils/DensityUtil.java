/*
 * Static helpers for display metrics, package and manifest data, storage paths and text patterns,
 * plus the hashing and Base64 steps the server protocol expects. Many methods are aliases that
 * forward to one implementation, so changing dip2px, getStorageRoot, getVersionName, getMetaData
 * or encodePassword changes every alias with it. The only shared state is the per-view click time
 * table used by isFastClick, which is guarded by the class lock.
 */
package zhl.common.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Base64;
import android.util.SparseArray;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

/**
 * Screen units, storage paths, app info, text checks and the encodings the server protocol uses.
 */
public class DensityUtil {

    /**
     * Eleven digits in all, the first being 1.
     */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    /**
     * 2 to 15 characters, each a CJK ideograph in the basic block or the middle dot used between
     * name parts.
     */
    private static final Pattern CHINESE_NAME = Pattern.compile("^[\\u4e00-\\u9fa5·]{2,15}$");
    /**
     * Keyed by view id; it holds the last click time in elapsedRealtime milliseconds and grows by
     * one entry per distinct id.
     */
    private static final SparseArray<Long> lastClicks = new SparseArray<>();

    /**
     * Adding 0.5 before the int cast rounds positive results to nearest, e.g. 10 dp at density
     * 2.75 gives 27.5 + 0.5 = 28 px.
     */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The three methods below are aliases of dip2px.
     */
    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    /**
     * Same rounding the other way, e.g. 100 px at density 3 gives 33.33 + 0.5, cut to 33 dp.
     */
    public static int px2dp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Uses scaledDensity, so the result follows the user's font size setting as well as the screen
     * density.
     */
    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The external storage root under which the app keeps its files. */
    public static String getStorageRoot() {
        // Every storage path getter below returns this same root.
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static String getStoragePath() {
        return getStorageRoot();
    }

    public static String getStorageDir() {
        return getStorageRoot();
    }

    public static String getRootPath() {
        return getStorageRoot();
    }

    public static String getSdCardPath() {
        return getStorageRoot();
    }

    public static String getSdcardPath() {
        return getStorageRoot();
    }

    public static String getBasePath() {
        return getStorageRoot();
    }

    public static String getCachePath() {
        return getStorageRoot();
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        // Empty rather than null when the package info cannot be read.
        return info == null ? "" : info.versionName;
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // 0 when the package info cannot be read.
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** A meta-data value of the application in the manifest, null when absent. */
    public static String getMetaData(String key, Context context) {
        try {
            // GET_META_DATA is needed, or info.metaData stays null.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object value = metaData == null ? null : metaData.get(key);
            // Non-string meta-data such as an integer 5 comes back as the text "5".
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getConfigValue(String key, Context context) {
        return getMetaData(key, context);
    }

    /** The host of a url, as cookies are set for. */
    public static String getDomain(String url) {
        // Null when the text has no host part.
        return Uri.parse(url).getHost();
    }

    public static void installApk(String apkPath, Context context) {
        File apk = new File(apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        // Needed when the context is not an activity, since starting an activity from outside one
        // requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToast(context, "无法安装");
        }
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static boolean isEmpty(Object value) {
        // Anything whose toString is only whitespace counts as empty, e.g. "  ".
        return value == null || value.toString().trim().isEmpty();
    }

    public static boolean isPhoneNumber(String text) {
        return text != null && PHONE.matcher(text).matches();
    }

    public static boolean isChineseName(String text) {
        return text != null && CHINESE_NAME.matcher(text).matches();
    }

    /** True when the view with this id was clicked less than interval ms ago. */
    public static synchronized boolean isFastClick(int viewId, long interval) {
        // elapsedRealtime keeps counting through sleep and ignores wall clock changes, so
        // intervals stay correct.
        long now = SystemClock.elapsedRealtime();
        Long last = lastClicks.get(viewId);
        // Stored even when the click is judged fast, so a steady stream of rapid clicks keeps
        // being rejected; the first click on an id always returns false.
        lastClicks.put(viewId, now);
        // Example: interval 500, clicks at 1000 and 1300 give 1300 - 1000 = 300 < 500, so the
        // second click is fast.
        return last != null && now - last < interval;
    }

    /** Password as sent to the server: lower-case hex MD5 of its UTF-8 bytes. */
    public static String encodePassword(String password) {
        return FileKeyUtils.toKey(password);
    }

    public static String encrypt(String password) {
        return encodePassword(password);
    }

    /** The deep-link "data" parameter: Base64 (URL-safe alphabet accepted) of UTF-8 JSON. */
    public static String decode(String data) {
        // Mapping '-' to '+' and '_' to '/' lets URL-safe input decode with the standard alphabet,
        // e.g. "ab-_" becomes "ab+/"; input that is not valid Base64 throws
        // IllegalArgumentException.
        return new String(Base64.decode(data.replace('-', '+').replace('_', '/'), Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    public static String decodeUrl(String value) {
        try {
            // '+' becomes a space and %XX escapes become UTF-8 bytes, e.g. "a%20b+c" gives "a b
            // c".
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this wrap only satisfies the checked exception.
            throw new IllegalStateException(e);
        }
    }

    /** JPEG (quality 100) of the bitmap, Base64 without line breaks. */
    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Compresses into memory at full quality; JPEG keeps no alpha channel.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
