/*
 * Opened when a push notification is tapped. It reads the notification JSON, reports the open to
 * JPush, finishes itself and hands the extras to JPushReceiver.processMessage. Every path through
 * dispatchPush ends in finish.
 */
package com.pelbelor.qiaokao.aphone.common.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import cn.jpush.android.api.JPushInterface;

import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.broadcastreciever.JPushReceiver;
import com.pelbelor.qiaokao.aphone.common.util.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class PushDispatchActivity extends AppCompatActivity {

    private static final String KEY_MSG_ID = "msg_id";
    private static final String KEY_ROM_TYPE = "rom_type";
    private static final String KEY_TITLE = "n_title";
    private static final String KEY_CONTENT = "n_content";
    private static final String KEY_EXTRAS = "n_extras";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_dispatch);
        dispatchPush();
    }

    private void dispatchPush() {
        String dataString = null;
        // The intent's data URI is tried first. The "JMessageExtra" extra is used only when the
        // URI is absent or empty.
        if (getIntent().getData() != null) {
            dataString = getIntent().getData().toString();
        }
        if (TextUtils.isEmpty(dataString) && getIntent().getExtras() != null) {
            dataString = getIntent().getExtras().getString("JMessageExtra");
        }

        if (TextUtils.isEmpty(dataString)) {
            finish();
            return;
        }

        try {
            JSONObject dataJson = new JSONObject(dataString);
            String msgId = dataJson.optString(KEY_MSG_ID);
            // optInt gives 0 when the key is missing, and the byte cast keeps only the low 8 bits.
            byte romType = (byte) dataJson.optInt(KEY_ROM_TYPE);
            String n_title = dataJson.optString(KEY_TITLE);
            String n_content = dataJson.optString(KEY_CONTENT);
            String n_extras = dataJson.optString(KEY_EXTRAS);

            String log = "msgId:" + msgId + "\n" +
                    "title:" + n_title + "\n" +
                    "content:" + n_content + "\n" +
                    "extras:" + n_extras + "\n" +
                    "platform:" + getPlatformName(romType);
            JPushInterface.reportNotificationOpened(this, msgId, romType);

            // finish only schedules the close, so processMessage still runs in this call. It gets
            // the application context rather than this finishing activity.
            finish();

            JPushReceiver.processMessage(getApplicationContext(), n_extras);
        } catch (JSONException e) {
            LogHelper.ignore((Object) "parse notification error");
            finish();
        }

    }

    /**
     * 获取推送平台对应的字符串名
     */
    private String getPlatformName(byte p) {
        // Values with no case, such as 6, keep the default name.
        String result = "jpush";
        switch (p) {
            case 8:
                result = "fcm";
                break;
            case 0:
                result = "jpush";
                break;
            case 1:
                result = "xiaomi";
                break;
            case 2:
                result = "huawei";
                break;
            case 3:
                result = "meizu";
                break;
            case 4:
                result = "oppo";
                break;
            case 5:
                result = "vivo";
            default:
                break;

        }
        return result;
    }
}
