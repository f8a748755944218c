/*
 * Sends a receive-status value to the quaternary URL with message/messageinfo/updatereceivemessage
 * appended and parses the reply as ReceiveStatus.
 */
package com.pelbelor.qiaokao.aphone.common.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.entity.ReceiveStatus;

import java.util.HashMap;

import zhl.common.request.BaseRequest;
import zhl.common.request.Request;

public class UpdateReceiveMessageRequest extends BaseRequest {
    @Override
    public Request execute(Object... params) {
        HashMap<String, Object> map = new HashMap<>();
        // params[0] goes into the map as it is, with no cast or type check.
        map.put("receive_status", params[0]);
        map.put("op_path", "message.messageinfo.updatereceivemessage");
        TypeToken<ReceiveStatus> type = new TypeToken<ReceiveStatus>() {
        };
        return new AppRequest<ReceiveStatus>(type).sendQuaternary(map);
    }
}
