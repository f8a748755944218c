/*
 * Groups small time helpers: clock-style formatting of seconds and milliseconds, fixed calendar
 * points in the current or next year, the user's membership expiry, day labels and the elapsed
 * time of the current session. Calendar helpers use the device's default time zone, while
 * formatDayLabel splits days on whole UTC days.
 */
package com.pelbelor.qiaokao.aphone.common.util;

import android.text.TextUtils;

import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.common.entity.UserEntity;
import com.pelbelor.qiaokao.aphone.common.entity.UserMemberEntity;
import com.pelbelor.qiaokao.aphone.common.eyeshield.DateFormatUtil;
import com.pelbelor.qiaokao.aphone.common.eyeshield.EyeShieldTimer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class TimeUtil {

    /**
     * Despite its name, millis holds whole minutes: 125 gives "02:05", and 3725 gives "62:05"
     * because minutes are not wrapped into hours.
     */
    public static String formatMinutesSeconds(int seconds) {
        int millis = seconds / 60;
        int nSeconds = seconds % 60;
        return (millis < 10 ? "0" : "") + millis + ":" + (nSeconds < 10 ? "0" : "") + nSeconds;
    }

    /**
     * Keeps the current year and resets the time to local midnight, so the result may lie before
     * or after now depending on the current date.
     */
    public static long getAug15Millis() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.MONTH, Calendar.AUGUST);
        cal.set(Calendar.DAY_OF_MONTH, 15);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    public static long getJan31Millis() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.MONTH, 0);
        cal.set(Calendar.DAY_OF_MONTH, 31);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    public static long getNextJan31Millis() {
        Calendar cal = Calendar.getInstance();
        // The year is bumped before month and day are set, giving the same month and day as
        // getJan31Millis one year later, at local midnight.
        cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) + 1);
        cal.set(Calendar.MONTH, 0);
        cal.set(Calendar.DAY_OF_MONTH, 31);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    /**
     * Prefers the list from rspCenterEntity and falls back to memberInfo only when the first is
     * absent. The first entry with status 0 and a parseable "yyyy-MM-dd HH:mm" string wins and is
     * returned in seconds. Unparseable entries are skipped, and 0 means no expiry was found.
     * App.getUserInfo() must be non-null.
     */
    public static long getMemberExpireTime() {
        UserEntity userEntity = App.getUserInfo();
        List<UserMemberEntity.MemberInfo> memberInfos = null;
        if (userEntity.rspCenterEntity != null) {
            memberInfos = userEntity.rspCenterEntity.member_info_list;
        }
        if (memberInfos == null && userEntity.memberInfo != null) {
            memberInfos = App.getUserInfo().memberInfo.member_info_list;
        }
        if (memberInfos != null) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            for (UserMemberEntity.MemberInfo info : memberInfos) {
                if (info.status == 0
                        && !TextUtils.isEmpty(info.expiration_time_str)) {

                    try {
                        long time = format.parse(info.expiration_time_str).getTime();
                        return time / 1000;// 秒
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return 0;
    }

    public static long getNowMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Seconds are zero-padded but minutes are not: 65000 gives "1:05" and 600000 gives "10:00".
     */
    public static String formatMillisAsClock(int responseAt) {
        int seconds = (responseAt / 1000) % 60;
        if (seconds < 10) {
            return (responseAt / 1000) / 60 + ":0" + seconds;
        } else {
            return (responseAt / 1000) / 60 + ":" + seconds;
        }
    }

    /**
     * Both values become day numbers since the epoch by integer division, so day boundaries fall
     * at UTC midnight, not local midnight. The same day number gives "今天", one day earlier gives
     * "昨天", and anything else gives a formatted date.
     */
    public static String formatDayLabel(int submitTimeSeconds) {
        String today = "";
        int todayInt = (int) (TimeUtil.getNowMillis() / (24 * 60 * 60 * 1000));
        int yesterda = todayInt - 1;
        int time = submitTimeSeconds / (24 * 60 * 60);
        if (todayInt == time) {
            today = "今天";
        } else if (yesterda == time) {
            today = "昨天";
        } else {
            today = DateFormatUtil.formatTime(submitTimeSeconds * 1000L, "yyyy-MM-dd");
        }
        return today;
    }

    public static int getSessionSeconds(){
        // A startTime of 0 means no session is running; otherwise elapsed time is truncated to
        // whole seconds, e.g. 90500 ms gives 90.
        return EyeShieldTimer.startTime == 0 ? 0 : (int) ((System.currentTimeMillis() - EyeShieldTimer.startTime) / 1000);
    }
}
