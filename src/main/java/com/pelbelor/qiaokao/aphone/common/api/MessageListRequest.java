/*
 * Builds a message notification query for a given message type and add_time value, asks for a
 * fixed page size of PAGE_SIZE, and expects a list of MessageEntity back.
 */
package com.pelbelor.qiaokao.aphone.common.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.entity.message.MessageEntity;
import zhl.common.request.BaseRequest;
import zhl.common.request.Request;

import java.util.HashMap;
import java.util.List;

public class MessageListRequest extends BaseRequest {

    public static Request buildMessageListRequest(int addTime, int messageType) {
        final HashMap<String, Object> params = new HashMap<>();
        params.put("message_type", messageType);
        // type is always sent as 2, separately from the caller's message_type.
        params.put("type", 2);
        params.put("add_time", addTime);
        params.put("page_size", PAGE_SIZE);
        params.put("op_path", "message.notify.getmessage");
        TypeToken t = new TypeToken<List<MessageEntity>>() {
        };
        @SuppressWarnings("unchecked") Request request = new AppRequest<>(t).sendPrimary(params);
        return request;
    }


    @Override
    public Request buildRequest(Object... args) {

        int addTime = (int) args[0];
        int messageType = (int) args[1];
        return buildMessageListRequest(addTime, messageType);
    }

    /**
     * This page size of 20 is sent on every call, so changing it changes how many messages each
     * request asks for.
     */
    public static final int PAGE_SIZE = 20;
}
