/*
 * Static helpers grouped by section, with no state of their own. The geometry helpers turn slide
 * units into view pixels by the ratio of container size to slide size. The rotation helpers work
 * in screen coordinates, where y grows downward. The record helpers all go through prefs(), so
 * LWDataSingleton's context must be set before any of them is called; the video cache is stored
 * there as one JSON map, written and read with PPTJson's Gson.
 */
package com.pelbelor.courseware.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.view.ViewConfiguration;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.courseware.diyhtml.LWDataSingleton;
import com.pelbelor.courseware.entity.LocalVideoEntity;
import com.pelbelor.courseware.entity.LogicConditionBlockCollisionEntity;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.entity.WaitBlockEntity;
import com.pelbelor.courseware.helper.ConditionBlockTypeShapeCollipseHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeShapeLeaveAndMouseUpHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeShapeLeaveHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeShapeRotateHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Courseware helpers: slide geometry (slide units to pixels, rotation about a point), block kinds,
 * value formatting, files, and the small records kept in the courseware preferences (page to
 * resume, local video cache).
 */
public class PPTUtils {
    /**
     * Name of the preferences file shared by getObject, putObject, delete and the video cache.
     */
    private static final String PREFS = "ppt_courseware";
    private static final String KEY_LOCAL_VIDEO_CACHE = "ppt_local_video_cache";

    //===============================尺寸===============================
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        // Looks the system dimension up by name; when the platform has none, the id is 0 and the
        // height is 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int dipToPx(Context context, float dip) {
        // Adding 0.5 makes the cast round to the nearest pixel: 10 dip at density 2.75 is 27.5,
        // plus 0.5 is 28.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float getTouchSlopValue(Context context) {
        // Scaled touch slop in pixels: how far a finger may move before a touch counts as a drag.
        return ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** ratio is width over height. */
    public static int getWidthByHeight(int height, double ratio) {
        // Truncates: height 100 with ratio 1.5 gives 150, and height 101 gives 151.
        return (int) (height * ratio);
    }

    public static int getHeightByWidth(int width, double ratio) {
        // The inverse, also truncated: width 300 with ratio 2 gives 150.
        return (int) (width / ratio);
    }

    /** A shape's size or position in slide units, scaled from the slide's size to the container's. */
    public static int getWidgetWidth(double shapeWidth, double slideWidth, int containerWidth) {
        // Multiplies before dividing: a 480-wide shape on a 960-wide slide in a 1080-pixel
        // container is 540 pixels; the result is truncated.
        return (int) (shapeWidth * containerWidth / slideWidth);
    }

    public static int getWidgetHeight(double shapeHeight, double slideHeight, int containerHeight) {
        // Heights scale by height alone, so a container with another aspect than the slide
        // stretches shapes.
        return (int) (shapeHeight * containerHeight / slideHeight);
    }

    public static int getWidgetLeft(int containerWidth, double slideWidth, double x) {
        // Same scaling for the x position: x 240 on a 960-wide slide in 1080 pixels gives 270.
        return (int) (x * containerWidth / slideWidth);
    }

    public static int getWidgetTop(int containerHeight, double slideHeight, double y) {
        return (int) (y * containerHeight / slideHeight);
    }

    //===============================旋转===============================

    /**
     * The point turned about center by angle degrees (clockwise on screen, as View.setRotation
     * turns), its distance to center multiplied by scale. The given point is left as it is.
     */
    public static PointF rotatePoint(PointF point, PointF center, float angle, float scale) {
        // Rotates the offset (dx, dy) with the standard 2D formula. Because y points down, a
        // positive angle turns clockwise: (10, 0) about (0, 0) at 90 degrees and scale 1 becomes
        // about (0, 10), straight below.
        double rad = Math.toRadians(angle);
        double dx = point.x - center.x;
        double dy = point.y - center.y;
        float x = (float) (center.x + (dx * Math.cos(rad) - dy * Math.sin(rad)) * scale);
        // scale multiplies the rotated offset, so a scale of 2 also doubles the distance from
        // center.
        float y = (float) (center.y + (dx * Math.sin(rad) + dy * Math.cos(rad)) * scale);
        return new PointF(x, y);
    }

    /** rotatePoint that moves the given point itself. */
    public static void rotatePointToTarget(PointF point, PointF center, float angle, float scale) {
        PointF rotated = rotatePoint(point, center, angle, scale);
        // Writes the result into the caller's object, so everyone holding this PointF sees it
        // moved.
        point.set(rotated.x, rotated.y);
    }

    /** The turn in degrees (clockwise positive, within ±180) from start to current about pivot. */
    public static float getRotateAngle(PointF pivot, PointF start, PointF current) {
        // Difference of the two polar angles about pivot; atan2 covers every quadrant, including a
        // zero x offset.
        double a = Math.toDegrees(Math.atan2(current.y - pivot.y, current.x - pivot.x)
                - Math.atan2(start.y - pivot.y, start.x - pivot.x));
        // The raw difference lies between -360 and 360; wrapping keeps the shorter turn: start at
        // 170 degrees and current at -170 gives -340, which becomes 20.
        if (a > 180) {
            a -= 360;
        } else if (a < -180) {
            a += 360;
        }
        return (float) a;
    }

    //===============================积木===============================

    /** Event blocks (page open, clicks, when, multi-event collisions) start a block group. */
    public static boolean isFirstBlock(Presentation.Slide.BlocksGroup.BlockBean blockBean) {
        // A substring match, so any type containing EventBlockType counts; a null block or an
        // empty type gives false.
        return blockBean != null && !TextUtils.isEmpty(blockBean.Type) && blockBean.Type.contains("EventBlockType");
    }

    /** Control blocks that run the blocks in their ChidrenBlocks. */
    public static boolean isHasChildrenBlock(String type) {
        // Case-insensitive match against five control types; any other type, or null, gives false.
        return PPTConstants.ControlBlockTypeIf.equalsIgnoreCase(type)
                || PPTConstants.ControlBlockTypeRepeat.equalsIgnoreCase(type)
                || PPTConstants.ControlBlockTypeRepeatTimes.equalsIgnoreCase(type)
                || PPTConstants.ControlBlockTypeRepeatWhen.equalsIgnoreCase(type)
                || PPTConstants.ControlBlockTypeConcurrent.equalsIgnoreCase(type);
    }

    /**
     * Collects, through nested logic conditions (and / or / not), the drag-onto-target pairs of
     * shape collision and leave conditions and the targets of rotate conditions, so dragging and
     * rotating inside a logic condition are checked like plain ones.
     */
    public static void searchCollisionData(ArrayList<LogicConditionBlockCollisionEntity> entities,
                                           List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> components) {
        // entities is only appended to, never cleared, so the recursion keeps filling the caller's
        // list.
        if (components == null) {
            return;
        }
        for (Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean component : components) {
            Presentation.Slide.BlocksGroup.BlockBean condition = component == null ? null : component.Condition;
            // Components without a condition, or with an empty type, are skipped.
            if (condition == null || TextUtils.isEmpty(condition.Type)) {
                continue;
            }
            // A scratch WaitBlockEntity lets the existing helpers parse the condition; only the
            // fields copied into the new entity are kept.
            WaitBlockEntity temp = new WaitBlockEntity();
            // A String switch is case-sensitive, unlike isHasChildrenBlock, so a type that differs
            // only in case falls to default and is skipped.
            switch (condition.Type) {
                case PPTConstants.ConditionBlockTypeShapeCollipse:
                    ConditionBlockTypeShapeCollipseHelper.setEventBlockTypeWhenData(temp, condition);
                    break;
                case PPTConstants.ConditionBlockTypeShapeLeave:
                    ConditionBlockTypeShapeLeaveHelper.setEventBlockTypeWhenData(temp, condition);
                    break;
                case PPTConstants.ConditionBlockTypeShapeLeaveAndMouseUp:
                    ConditionBlockTypeShapeLeaveAndMouseUpHelper.setEventBlockTypeWhenData(temp, condition);
                    break;
                case PPTConstants.ConditionBlockTypeShapeRotate:
                    ConditionBlockTypeShapeRotateHelper.setEventBlockTypeWhenData(temp, condition);
                    // A rotate condition records its target, angle and value, then continues, so
                    // it never reaches the drag-pair add below.
                    entities.add(new LogicConditionBlockCollisionEntity(temp.TargetId, temp.floatRotateValue, temp.value));
                    continue;
                case PPTConstants.ConditionBlockTypeAddOr:
                case PPTConstants.ConditionBlockTypeNo:
                    // These two kinds hold further conditions in Components; recursing flattens
                    // any depth of nesting into entities.
                    searchCollisionData(entities, condition.Components);
                    continue;
                default:
                    continue;
            }
            // Reached only by the three collision and leave cases, which break out of the switch.
            entities.add(new LogicConditionBlockCollisionEntity(temp.dragId, temp.dragName, temp.TargetId, temp.TargetName));
        }
    }

    /** Trailing decimal zeros dropped, so "5.0" and "5" compare equal as text; null gives "". */
    public static String formatVariableValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        // Only values with a point are trimmed, so "100" keeps its zeros; "5.50" becomes "5.5",
        // and "5.0" becomes "5." and then "5".
        if (value.contains(".")) {
            value = value.replaceAll("0+$", "");
            if (value.endsWith(".")) {
                value = value.substring(0, value.length() - 1);
            }
        }
        return value;
    }

    /** Speech-rate level 1..10 (5 normal, as AudioBlockSetting stores it) to a playback speed 0.5..2. */
    public static float getAudioSpeed(String level) {
        try {
            float l = Float.parseFloat(level);
            // Two straight pieces meeting at level 5: 1 gives 0.5, 3 gives 0.75, 5 gives 1 and 10
            // gives 2. Null or non-numeric text throws inside the try and gives normal speed 1.
            return l <= 5 ? 0.5f + (l - 1) * 0.125f : 1f + (l - 5) * 0.2f;
        } catch (Exception e) {
            return 1f;
        }
    }

    /** The page name the quit dialog asks about. */
    public static String getExitDescByType(String pptType) {
        // Case-insensitive; any other type, null included, gets the second label.
        return "TYPE_AI_ASSISTANT".equalsIgnoreCase(pptType) ? "AI互动课" : "课件";
    }

    public static int countStr(String text, String part) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(part)) {
            return 0;
        }
        int count = 0;
        // Counts non-overlapping matches by resuming after each one: "aaaa" with "aa" gives 2, not
        // 3.
        for (int i = text.indexOf(part); i != -1; i = text.indexOf(part, i + part.length())) {
            count++;
        }
        return count;
    }

    /** Milliseconds as mm:ss, rounded to the nearest second (a total length). */
    public static String formatSeconds(int millis) {
        // Adding 500 before the integer division rounds: 59,500 ms becomes 60 s, shown as "01:00".
        return format((millis + 500) / 1000);
    }

    /** Milliseconds as mm:ss, whole seconds played so far. */
    public static String formatCurrentSeconds(int millis) {
        // Truncates, so the shown time never runs ahead of playback: 59,999 ms shows "00:59".
        return format(millis / 1000);
    }

    private static String format(int seconds) {
        // Minutes are not capped, so 6,000 seconds gives "100:00"; Locale.US keeps the digits
        // ASCII.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    //===============================文件===============================
    public static boolean isExits(String path) {
        // False for an empty path without touching the file system.
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static String readExternal(String path) throws Exception {
        // Reads the whole file into memory and decodes it as UTF-8; a missing file throws.
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    public static boolean deleteFile(String path) {
        // False when the path is empty or the delete fails, for example on a folder that is not
        // empty.
        return !TextUtils.isEmpty(path) && new File(path).delete();
    }

    public static long getUsableSpace() {
        // Bytes this app can still use on the primary external storage.
        return Environment.getExternalStorageDirectory().getUsableSpace();
    }

    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 80 drops any transparency; NO_WRAP keeps the Base64 text on one line.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static boolean isMobileNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // True only for a connected active network of mobile type; Wi-Fi, no network or no manager
        // give false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    //===============================记录===============================
    private static SharedPreferences prefs() {
        // Opens the PREFS file in private mode on every call.
        return LWDataSingleton.getInstance().context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static int getObject(String key, int defaultValue) {
        // Returns defaultValue when the key is absent.
        return prefs().getInt(key, defaultValue);
    }

    public static void putObject(String key, int value) {
        // apply saves in the background; a getObject right after already sees the value.
        prefs().edit().putInt(key, value).apply();
    }

    public static void delete(String key) {
        prefs().edit().remove(key).apply();
    }

    /** The cached videos by file name; null when none is recorded. */
    public static Map<String, LocalVideoEntity> getLocalVideoCache() {
        // A missing or empty string means no cache was recorded, which is returned as null rather
        // than as an empty map.
        String json = prefs().getString(KEY_LOCAL_VIDEO_CACHE, null);
        // The TypeToken keeps the generic type, so Gson builds LocalVideoEntity values rather than
        // plain maps.
        return TextUtils.isEmpty(json) ? null : PPTJson.getGsonConverter().fromJson(json,
                new TypeToken<Map<String, LocalVideoEntity>>() {
                }.getType());
    }

    public static void putLocalVideoCache(Map<String, LocalVideoEntity> cache) {
        // A null cache removes the key, so getLocalVideoCache returns null afterwards.
        if (cache == null) {
            delete(KEY_LOCAL_VIDEO_CACHE);
        } else {
            prefs().edit().putString(KEY_LOCAL_VIDEO_CACHE, PPTJson.getGsonConverter().toJson(cache)).apply();
        }
    }
}
