/*
 * Asks for the message-receive status: createRequest ignores its parameters, sends a map holding
 * only the op_path through sendQuaternary and parses the reply as a single ReceiveStatus.
 */
package com.pelbelor.qiaokao.aphone.common.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.entity.ReceiveStatus;

import java.util.HashMap;

import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

/**
 * 获取消息接收状态
 */
public class ReceiveStatusRequest extends RequestFactory {

    @Override
    public Request createRequest(Object... params) {
        HashMap<String, Object> args = new HashMap<>();
        args.put("op_path", "message.messageinfo.getreceivemessageinfo");
        // The anonymous subclass keeps the target type available at runtime for parsing.
        TypeToken<ReceiveStatus> typeToken = new TypeToken<ReceiveStatus>() {
        };
        AppRequest<ReceiveStatus> appRequest = new AppRequest<>(typeToken);
        return appRequest.sendQuaternary(args);
    }
}
