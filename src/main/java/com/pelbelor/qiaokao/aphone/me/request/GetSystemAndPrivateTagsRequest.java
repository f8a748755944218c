/*
 * Builds the request for the system tags and the user's own tags. It takes a SkipLabel as the
 * first argument, sends its type and, optionally, its record id through sendQuaternary, and parses
 * the reply into RspSystemAddPersonLabel.
 */
package com.pelbelor.qiaokao.aphone.me.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.me.entity.SkipLabel;
import com.pelbelor.qiaokao.aphone.me.entity.rsp.RspSystemAddPersonLabel;

import java.util.HashMap;
import java.util.Map;

import zhl.common.request.BaseRequest;
import zhl.common.request.Request;

public class GetSystemAndPrivateTagsRequest extends BaseRequest {
    @Override
    public Request execute(Object... objects) {

        SkipLabel skipLabel = (SkipLabel) objects[0];
        Map<String, Object> sendValues = new HashMap<>();
        // record_id is sent only when it is positive. A value of 0 or below leaves the key out of
        // the map entirely, while type is always sent.
        if (skipLabel.record_id > 0) {
            sendValues.put("record_id", skipLabel.record_id);// 录题记录id
        }
        sendValues.put("type", skipLabel.type);// 记录类型

        sendValues.put("op_path", "note.tag.getsystemandprivatetag");
        TypeToken type = new TypeToken<RspSystemAddPersonLabel>() {
        };
        Request tertiary = new AppRequest<>(type).sendQuaternary(sendValues);
        return tertiary;
    }
}
