/*
 * Handles push SDK callbacks. A tapped notification's extras go to processMessage, and
 * alias-operation results go to the PushAliasManager singleton. processMessage parses the extras
 * JSON into a MessageEntity stamped with the current time and user id, then picks a route. A
 * logged-out user gets TranslucentActivity. A logged-in user whose app already has a live task is
 * sent straight to MessageJumpHelper. Otherwise the entity is saved to preferences with a
 * timestamp, and TranslucentActivity is started in a new task. A missing JSON field throws
 * JSONException, which is caught and logged, so no navigation happens.
 */
package com.pelbelor.qiaokao.aphone.common.broadcastreciever;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.activity.MainActivity;
import com.pelbelor.qiaokao.aphone.activity.TranslucentActivity;
import com.pelbelor.qiaokao.aphone.common.entity.message.MessageEntity;
import com.pelbelor.qiaokao.aphone.common.util.MessageJumpHelper;
import com.pelbelor.qiaokao.aphone.common.util.PrefsUtil;
import com.pelbelor.qiaokao.aphone.person.activity.LoginActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 极光推送接收器：处理通知点击和别名操作结果
 */
@SuppressWarnings("deprecation")
public class JPushReceiver extends JPushMessageReceiver {
    private static final String TAG = "PushMessageReceiver";
    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        // notificationExtras is a JSON string and may be null or empty; processMessage returns
        // early in that case after logging it.
        processMessage(context,notificationMessage.notificationExtras);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        // PushAliasManager matches the result to its request by the sequence number the request
        // was sent with.
        PushAliasManager.getInstance().onAliasResult(jPushMessage);
    }

    /**
     * Static, so it needs no receiver instance. Every field is read with getString, and all eight
     * keys must be present. message_type and message_id are then parsed as int, so a string such
     * as "5" gives 5, while a non-numeric value throws NumberFormatException, which the
     * JSONException handler does not catch.
     */
    public static void processMessage(Context context, String extra) {
        Log.d(TAG,String.valueOf(extra));
        if (TextUtils.isEmpty(extra)){
           return;
        }

        try {
            JSONObject object = new JSONObject(extra);
            int message_type = Integer.parseInt(object.getString("message_type"));
            String title = object.getString("title");
            String content = object.getString("content");
            String image_url = object.getString("image_url");
            String tip_title = object.getString("tip_title");
            int message_id = Integer.parseInt(object.getString("message_id"));
            String remark = object.getString("remark");
            MessageEntity messageEntity = new MessageEntity();
            messageEntity.title = title;
            messageEntity.content = content;
            // add_time is in seconds since the epoch, taken at receipt rather than from the
            // payload; for example, 1234567 ms / 1000 gives 1234.
            messageEntity.add_time = (int) (System.currentTimeMillis() / 1000);
            messageEntity.id = message_id;
            messageEntity.user_id = App.getUserId();
            messageEntity.type = message_type;
            // add_time_str is the same receipt moment, formatted with the default locale and time
            // zone.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date curDate = new Date(System.currentTimeMillis());
            String str = formatter.format(curDate);
            messageEntity.add_time_str = str;
            messageEntity.image_url = image_url;
            messageEntity.tip_title = tip_title;
            messageEntity.remark = remark;
            // jump_op is required as well; if it is absent, the exception is thrown before any
            // activity starts.
            messageEntity.jump_op = object.getString("jump_op");

            // A user id of 0 means no one is logged in; this branch starts TranslucentActivity
            // without saving the entity to preferences.
            if (App.getUserId() == 0){
                //未登录
                TranslucentActivity.start(context);
            }else{
                //已登录
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                // Below API 21, getRunningTasks can list the app's tasks by base activity. From 21
                // up, the app's own tasks come from getAppTasks instead.
                if (Build.VERSION.SDK_INT < 21) {
                    // Scans up to 30 tasks. A task rooted at MainActivity means the app is already
                    // running, so the jump is handled in place and the method returns.
                    List<ActivityManager.RunningTaskInfo> recentTasks = am.getRunningTasks(30);
                    for (int i = 0; i < recentTasks.size(); i++) {
                        if (recentTasks.get(i).baseActivity.getClassName().equals(MainActivity.class.getName())){
                            if (App.getUserId() != 0){
                                MessageJumpHelper.handleMessageJump(context, messageEntity, false);
                            }else {
                                //未登录,跳转登录页
                                LoginActivity.start(context);
                            }
                            return;
                        }
                    }
                    // No MainActivity task was found. The entity is stored as JSON, with the store
                    // time in milliseconds, before the app is launched through
                    // TranslucentActivity.
                    PrefsUtil.putString(context, "KEY_MESSAGE_JUMP_INFO", MessageEntity.toJson(messageEntity));
                    PrefsUtil.putLong(context, "KEY_MESSAGE_JUMP_TIME", System.currentTimeMillis());
                    Intent launchIntent = new Intent();
                    launchIntent.setAction(Intent.ACTION_MAIN);
                    // FLAG_ACTIVITY_NEW_TASK is required because the context may not be an
                    // Activity, as when this runs from the receiver.
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    launchIntent.setClass(context, TranslucentActivity.class);
                    launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    context.startActivity(launchIntent);
                }else{
                    List<ActivityManager.AppTask> infos=am.getAppTasks();
                    for (ActivityManager.AppTask info : infos) {
                        // On API 23+, any app task holding at least one activity counts as live.
                        // On 21–22, or for a task with zero activities, a task whose base intent
                        // action is ACTION_MAIN counts instead. The first match ends the method.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && info.getTaskInfo().numActivities != 0) {
                            MessageJumpHelper.handleMessageJump(context, messageEntity, false);
                            return;
                        } else if (info.getTaskInfo().baseIntent.getAction() != null && info.getTaskInfo().baseIntent.getAction().equals(Intent.ACTION_MAIN)) {
                            MessageJumpHelper.handleMessageJump(context, messageEntity, false);
                            return;
                        }
                    }
                    // No live task matched, so this takes the same store-then-launch path as the
                    // pre-21 branch.
                    PrefsUtil.putString(context, "KEY_MESSAGE_JUMP_INFO", MessageEntity.toJson(messageEntity));
                    PrefsUtil.putLong(context, "KEY_MESSAGE_JUMP_TIME", System.currentTimeMillis());
                    Intent launchIntent = new Intent();
                    launchIntent.setAction(Intent.ACTION_MAIN);
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    launchIntent.setClass(context, TranslucentActivity.class);
                    launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    context.startActivity(launchIntent);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
