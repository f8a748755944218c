/*
 * Builds the request that deletes a note tag. It takes a QuesLabelEntity as the first argument,
 * sends only its id with the operation path through sendQuaternary, and reads the response as a
 * plain Object.
 */
package com.pelbelor.qiaokao.aphone.me.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.me.entity.rsp.QuesLabelEntity;

import java.util.HashMap;
import java.util.Map;

import zhl.common.request.BaseRequest;
import zhl.common.request.Request;

public class DeleteNoteTagRequest extends BaseRequest {
    @Override
    public Request execute(Object... objects) {
        // Only the id field of the label is used; the name and type fields are not sent.
        QuesLabelEntity labels = (QuesLabelEntity)objects[0];
        Map<String, Object> sendValues = new HashMap<>();
        sendValues.put("id", labels.id);// 标签id
        sendValues.put("op_path", "note.tag.deletenotetag");
        TypeToken type = new TypeToken<Object>() {
        };
        Request quaternary = new AppRequest<>(type).sendQuaternary(sendValues);
        return quaternary;
    }
}
