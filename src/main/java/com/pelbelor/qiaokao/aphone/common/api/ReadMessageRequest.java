/*
 * Marks messages as read by sending their int ids to the default URL with
 * message/notify/readmessage appended.
 */
package com.pelbelor.qiaokao.aphone.common.api;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import zhl.common.request.BaseRequest;
import zhl.common.request.Request;

public class ReadMessageRequest extends BaseRequest {
    @Override
    public Request execute(Object... params) {
        // params[0] must be an int[]; an Integer[] fails the cast with ClassCastException.
        return markMessagesRead((int[]) params[0]);
    }

    public static Request markMessagesRead(int[] messageIds) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("ids", messageIds);
        map.put("op_path", "message.notify.readmessage");
        TypeToken<Object> type = new TypeToken<Object>() {
        };
        return new AppRequest<Object>(type).sendPrimary(map);
    }
}
